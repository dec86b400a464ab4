package com.ralvador.news;

import android.os.Bundle;
import android.view.View;

import com.ralvador.core.view.DeprecatedTitleView;

/**
 * Base of the screens built in four steps: onCreate sets the content view (setContent), binds
 * the views (setupView), reads the launch extras (getIntentValue; false finishes the screen) and
 * then loads (setModel). The title bar is the usercenter bar, a DeprecatedTitleView under
 * R.id.titlebar_layout, bound as soon as the content view is set.
 */
public abstract class BaseNewActivity extends BaseActivity {

    protected DeprecatedTitleView mTitleView;

    public abstract void setContent();

    public abstract void setupView();

    public abstract boolean getIntentValue();

    public abstract void setModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
        setupView();
        if (!getIntentValue()) {
            finish();
            return;
        }
        setModel();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View title = findViewById(R.id.titlebar_layout);
        if (title instanceof DeprecatedTitleView) {
            mTitleView = (DeprecatedTitleView) title;
        }
    }
}
