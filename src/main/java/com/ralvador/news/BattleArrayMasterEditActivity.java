package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The line-up (tactics) editor; opened for a result when a post attaches a line-up.
 */
public class BattleArrayMasterEditActivity extends BaseActivity {
    public static final String EXTRA_FOR_SHARE = "forShare";

    public static void startForResult(Activity activity, boolean forShare, int requestCode) {
        Intent intent = new Intent(activity, BattleArrayMasterEditActivity.class);
        intent.putExtra(EXTRA_FOR_SHARE, forShare);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.battle_array_edit);
        setContentView(title);
    }
}
