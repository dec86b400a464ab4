/*
 * Abstract base for login-style screens: casting shortcuts for finding views, a toast helper and a
 * screen-size query. onCreate stores the activity in context, so reportToast before that passes a
 * null context. onResume looks up the title bar each time, so mTitleView is null until the first
 * resume.
 */
package com.ralvador.news;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvador.news.view.TitleView;

public abstract class BaseLoginActivity extends BaseActivity {
	protected TitleView mTitleView;
	/**
	 * Throws NullPointerException when no view has resourceId.
	 */
	protected void setTextViewText(int resourceId ,int StringId){
		TextView textView = getTextView(resourceId);
		textView.setText(getResources().getString(StringId));
	}
	
	@Override
	public TextView getTextView(int id) {
		return (TextView) this.findViewById(id);
	}

	@Override
	public Button getButton(int id) {
		return (Button) this.findViewById(id);
	}

	@Override
	public ImageButton getImageButton(int id) {
		return (ImageButton) this.findViewById(id);
	}

	@Override
	public EditText getEdit(int id) {
		return (EditText) this.findViewById(id);
	}

	/**
	 * Only finds and casts the view; no text is set.
	 */
	public TextView setText(int id) {
		return (TextView) this.findViewById(id);
	}

	/**
	 * Assigned in onCreate and used by reportToast.
	 */
	public Context context;

	public void reportToast(String string) {
		Toast toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
		toast.show();
	}


	protected void setTextViewText(int resourceId, String string) {
		TextView textView = getTextView(resourceId);
		textView.setText(string);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	/**
	 * Returns the default display's size in pixels, e.g. on 1080x1920 getScreen(true) gives 1080
	 * and getScreen(false) gives 1920.
	 */
	public int getScreen(boolean isX) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int w_sc = metrics.widthPixels;// 得到宽度 
		int h_sc = metrics.heightPixels;
		if (isX)
			return w_sc;
		else
			return h_sc;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Found again on every resume, after the subclass has set its content view.
		mTitleView = (TitleView) findViewById(R.id.titlebar_layout);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
