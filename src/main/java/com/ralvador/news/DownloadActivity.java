/*
 * Shows a download confirmation dialog for a file or APK, opened either through the "download/apk"
 * route or with a parcelled DownloadModel. onCreate builds the model, first from an ad JSON extra
 * plus the raw routed URL and otherwise from the parcelable extra. It then picks a plain layout or
 * a picture pop-up layout, fills in the title, description, size and download count, and narrows
 * the window. onClick on either confirm view opens the URL in a browser or hands it to
 * AdsDownloadHelper, and every click finishes the activity without animation. onResume and
 * onDestroy set and clear the shared ApiConfig.isResumed flag.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.model.AdsFeedbackModel;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.news.model.DownloadModel;
import com.ralvador.news.util.AdsDownloadHelper;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ToastUtil;
import com.renvato.core.R;
import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des: 下载弹窗
 */

@Router("download/apk")
public class DownloadActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys; the model key carries a parcelable DownloadModel, which is used only when
     * the ad path builds no model.
     */
    public static final String PARAMS_DOWN_LORD_MODEL = "download_model";
    public static final String EXTRA_DOWN_TYPE = "download_type";
    public static final String DOWN_TYPE_APK = "apk";
    public static final String ACTION_OPEN_BROWSER = "action_open_browser";
    /**
     * Set once in onCreate and read by setContent and onClick; onClick returns early if it is
     * still null.
     */
    private DownloadModel mModel;
    /**
     * True only when the download_type extra equals "apk"; it is passed through to the download
     * helper.
     */
    private boolean isApk;
    /**
     * Read from the ACTION_OPEN_BROWSER extra; when true, confirm opens a browser intent instead
     * of starting an in-app download.
     */
    private boolean openBrowser = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad path: a model is built here only when the JSON parses and has an ad_source; otherwise
        // mModel stays null and the parcelable extra is used below.
        if (getIntent().getStringExtra("extra_ads_json") != null) {
            AdsModel adsModel = JSON.parseObject(getIntent().getStringExtra("extra_ads_json"), AdsModel.class);
            if (adsModel != null && adsModel.ad_source != null) {
                String apkUrl = "";
                String str = getIntent().getStringExtra(Routers.KEY_RAW_URL);
                if (str.startsWith("ralvador:///apk/")) {
                    apkUrl = str.substring("ralvador:///apk/".length()).trim();
                } else {
                    JSONObject jsonObject = AppUtils.parseJsonFromUri(Uri.parse(str));
                    if (jsonObject != null) {
                        try {
                            apkUrl = jsonObject.getString("url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mModel = new DownloadModel();
                mModel.setIs_ad(true);
                mModel.setPageId(adsModel.getPageid());
                mModel.setCt(adsModel.getCt());
                mModel.setDesc(apkUrl);
                mModel.setUrl(apkUrl);
                // With no introduce picture, the title falls back to a generic string and the
                // plain layout is used later; with a picture, the app name, icon, size and
                // download count are copied for the pop-up layout.
                if (TextUtils.isEmpty(adsModel.ad_source.introduce_picture)) {
                    mModel.setTitle(getString(R.string.if_download_apk));
                } else {
                    AdsModel.AdSourceModel adSourceModel = adsModel.ad_source;
                    mModel.setTitle(adSourceModel.app_name);
                    mModel.setIntroduce_picture(adSourceModel.introduce_picture);
                    mModel.setIcon_picture(adSourceModel.icon_picture);
                    mModel.setFile_size(adSourceModel.file_size);
                    mModel.setDownloads(adSourceModel.downloads);
                }
            }
        }

        // Neither source gave a model, so the dialog reports failure and closes before any layout
        // is set.
        if (mModel == null) {
            if (!getIntent().hasExtra(PARAMS_DOWN_LORD_MODEL)) {
                ToastUtil.showToast(this, getResources().getString(R.string.download_fail) + "！");
                finish();
                return;
            }
            mModel = getIntent().getParcelableExtra(PARAMS_DOWN_LORD_MODEL);
        }

        isApk = DOWN_TYPE_APK.equals(getIntent().getStringExtra(EXTRA_DOWN_TYPE));

        // Downloads that are not upgrades get a default page id, so onClick's feedback condition
        // holds whenever a URL exists.
        if (!mModel.is_upgrade_apk && TextUtils.isEmpty(mModel.pageId)) {
            mModel.pageId = "1.3.1";
        }

        // No picture gives the plain layout; a picture with the upgrade flag also gives the plain
        // layout, else the pop-up. The picture views and the ll_confirm and ll_all click targets
        // are looked up only here, so whichever layout is chosen must contain those ids.
        if (TextUtils.isEmpty(mModel.introduce_picture)) {
            setContentView(R.layout.activity_download);
        } else {
            setContentView(mModel.upgrade ? R.layout.activity_download : R.layout.dialog_download_pop);
            ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
            ImageView ads_logo = (ImageView) findViewById(R.id.ads_logo);

            findViewById(R.id.ll_confirm).setOnClickListener(this);
            // ll_all is not a confirm id, so tapping it reaches onClick only to finish, which
            // dismisses the dialog.
            findViewById(R.id.ll_all).setOnClickListener(this);
            iv_bg.setImageURI(AppUtils.parseUri(mModel.getIntroduce_picture()));
            if (!TextUtils.isEmpty(mModel.getIcon_picture())) {
                ads_logo.setImageURI(AppUtils.parseUri(mModel.getIcon_picture()));
            }
        }

        TextView title = (TextView) findViewById(R.id.download_title);
        TextView content = (TextView) findViewById(R.id.download_content);
        Button confirm = (Button) findViewById(R.id.confirm);
        View cancel = findViewById(R.id.cancel);

        title.setText(mModel.title);
        content.setText(mModel.desc);
        if (!TextUtils.isEmpty(mModel.title)) {
            title.setVisibility(View.VISIBLE);
            title.setText(mModel.title);
        } else {
            title.setVisibility(View.GONE);
        }
        // Content is forced visible only when both a picture and a description exist; otherwise
        // the layout's own visibility stands unless setContent shows it.
        if (!TextUtils.isEmpty(mModel.getIntroduce_picture()) && !TextUtils.isEmpty(mModel.desc)) {
            content.setVisibility(View.VISIBLE);
            content.setText(mModel.desc);
        }

        // Runs after the description is set and replaces that text whenever a size or download
        // count is present.
        setContent(content);

        if (!TextUtils.isEmpty(mModel.confirm)) {
            confirm.setText(mModel.confirm);
        }

        if (!TextUtils.isEmpty(mModel.cancel)) {
            // cancel is looked up as a plain View, so its label is changed only when it is a
            // TextView, which includes Button.
            if (cancel instanceof TextView) {
                ((TextView) cancel).setText(mModel.cancel);
            }
            if (cancel instanceof Button) {
                ((Button) cancel).setText(mModel.cancel);
            }
        }

        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);

        openBrowser = getIntent().getBooleanExtra(ACTION_OPEN_BROWSER, false);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The dialog takes seven ninths of the screen width, e.g. 1080 px gives 840 px; the height
        // keeps the layout's value.
        params.width = this.getResources().getDisplayMetrics().widthPixels * 7 / 9;
        this.getWindow().setAttributes(params);
    }

    /**
     * Builds "size,   count下载" with the count in red; the separator appears only when both values
     * exist, e.g. "12MB" and "3000" give "12MB,   3000下载". If both are empty, the view is left as
     * it was.
     */
    private void setContent(TextView content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(mModel.getFile_size())) {
            builder.append(mModel.getFile_size());
            if (!TextUtils.isEmpty(mModel.getDownloads())) builder.append(",   ");
        }
        if (!TextUtils.isEmpty(mModel.getDownloads()))
            builder.append(Html.fromHtml("<font color='#ff0000'>" + mModel.downloads + "</font>下载"));
        if (!TextUtils.isEmpty(builder.toString())) {
            content.setVisibility(View.VISIBLE);
            content.setText(builder);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shared flag is cleared only in onDestroy, not in onPause, so it stays true while
        // this activity is paused.
        ApiConfig.isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (mModel == null) {
            return;
        }
        // Only these two views act; an empty URL skips every action below, but the activity still
        // finishes.
        if (view.getId() == R.id.confirm || view.getId() == R.id.ll_confirm) {
            if (!TextUtils.isEmpty(mModel.url)) {
                if (openBrowser) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(AppUtils.parseUri(mModel.url));
                    startActivity(intent);
                } else {
                    AdsDownloadHelper.startDownload(this, mModel.url, mModel.notificationTitle, mModel.notificationDesc, mModel.filename, isApk, mModel.ct, mModel.pageId, false);
                }
                // The toast, the analytics event keyed by the model id and the ad feedback run for
                // both the browser branch and the download branch.
                ToastUtil.showToast(getResources().getString(R.string.download_now));
                MobclickAgent.onEvent(this, "game_download_" + mModel.getId());
                if (!TextUtils.isEmpty(mModel.url) && !TextUtils.isEmpty(mModel.pageId)) {
                    AdsUtils.sendFeedback(new AdsFeedbackModel(mModel.pageId, mModel.ct, 100013));
                }
            }
        }
        // Every click, including cancel and ll_all, closes the dialog; passing 0, 0 suppresses the
        // exit animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that onResume set, so other code sees this activity as gone.
        ApiConfig.isResumed = false;
    }
}
