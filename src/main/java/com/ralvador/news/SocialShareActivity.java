/*
 * Shows a bottom share sheet for articles, comments, images and goods, and hands the chosen
 * platform to NewsShareManager. A startShare overload (or another caller) supplies the payload as
 * intent extras, onCreate merges them into a ShareEntity, and it fills the grid with entries for
 * installed apps plus Copy, an optional create-picture entry and a trailing More. A grid click
 * dispatches on the entry's drawable id to startShareContent, which logs feedback, starts the
 * share and usually finishes; results come back through the ShareCallback methods or
 * onActivityResult. When isSaveImage is set, a click only records the platform and waits for an
 * ImageSaveEvent from EventBus to carry the saved file path. When the entity has a webShareUrl, a
 * hidden WebView loads it, is captured to a bitmap and saved off the main thread, and the saved
 * path becomes the image to share.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bytedance.applog.tracker.Tracker;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.http.HttpClient2;
import com.ralvador.core.player.entity.NewsVideoEntity;
import com.ralvador.core.service.AppService;
import com.ralvador.core.service.ShareReporter;
import com.ralvador.core.social.SocialShareManager;
import com.ralvador.core.social.callback.ShareCallbackManager;
import com.ralvador.event.ImageSaveEvent;
import com.ralvador.news.model.GoodsDetailModel;
import com.ralvador.news.adapter.ShareAdapter;
import com.ralvador.news.entity.ThreadEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.share.NewsShareManager;
import com.ralvador.news.share.ShareCallback;
import com.ralvador.news.model.NewsDescModel;
import com.ralvador.news.model.ShareEntity;
import com.ralvador.news.model.ShareFeedbackModel;
import com.ralvador.news.model.ShareImageModel;
import com.ralvador.news.model.ShareItemModel;
import com.ralvador.news.ui.base.create.thread.CreateThreadActivity;
import com.ralvador.news.util.ApiConfig;
import com.ralvador.news.util.AppInstalledUtil;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NetworkUtils;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.view.ProgressDialog;
import com.ralvador.news.view.UnifyImageView;
import com.ralvador.usercenter.ui.LoginActivity;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.Logger;
import com.alvoro.kit.ProgressImageView;
import com.alvoro.kit.BitmapUtil;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Reachable by route path, and it implements ShareCallback so NewsShareManager can report share
 * results back to this sheet.
 */
@Route(path = "/app/SocialShare")
@NBSInstrumented
public class SocialShareActivity extends BaseActivity implements View.OnClickListener, ShareCallback {


	/**
	 * Used as the tag for request cancellation in finish and for log lines.
	 */
	private static final String TAG = "SocialShareActivity";
	public NBSTraceUnit _nbs_trace;
	private final String tag = "SocialShareActivity";
	private String mContent;
	private String mTitle;
	private String mUrl;
	private NewsDescModel mNewsModel;
	private NewsVideoEntity mNewsVideoModel;

	private List<ShareItemModel> mShareList;
	private View contentView;
	private GridView mGridView;
	private GoodsDetailModel mGoodsDetailModel;
	/**
	 * The payload given to NewsShareManager. It is either the "sharemodel" extra or built from
	 * single extras in onCreate, and platform clicks add a where parameter to its url.
	 */
	private ShareEntity mShareEntity;
	private String mMiniprogramId;
	private String mMiniprogramPath;
	private String mMiniprogramThumb;
	private String mId;
	private String type;
	private String thumb;
	/**
	 * When non-empty, platform shares send this image file instead of the link entity. It is set
	 * from the extras or entity, from an ImageSaveEvent, or from the saved web capture.
	 */
	private String imageFilePath;
	private TextView mTvTitle;
	private String mShareTitle;
	/**
	 * The feedback record built by the latest startShareContent call. The result callbacks build
	 * their own records instead of reusing this one.
	 */
	private ShareFeedbackModel model;
	private ProgressDialog mProgressDialog;
	/**
	 * The platform key remembered while a click waits for the image save. onEventMainThread passes
	 * it to startShareContent.
	 */
	private String mCurrentSelectPlatfrom;
	private LinearLayout mLLShareGroupLayout;
	/**
	 * Read from the report_to_stat extra, which none of the startShare overloads put. When true,
	 * copy and platform shares also send a stat request through reportToStat.
	 */
	private boolean mIsReportToStat;
	/**
	 * Passed to NewsShareManager.onActivityResult so a returning platform result reaches the right
	 * handler. Each platform case in startShareContent sets it.
	 */
	String mCurrentPlatform;

	/**
	 * Link share with optional mini-program fields. needCopyUrl is always true here, so the Copy
	 * entry appears unless the type is article_sub.
	 */
	public static void startShare(Activity activity, String title, String content, String url, String thumb, String type, String id, String shareTitle, boolean shareMiniprogram, String miniprogramId, String miniprogramPath, String miniprogramThumb) {
		Intent i = new Intent(activity, SocialShareActivity.class);
		i.putExtra("content", content);
		i.putExtra("title", title);
		i.putExtra("url", url);
		i.putExtra("type", type);
		i.putExtra("id", id);
		i.putExtra("thumb", thumb);
		i.putExtra("share_title", shareTitle);
		i.putExtra("needCopyUrl", true);
		i.putExtra("shareMiniprogram", shareMiniprogram);
		i.putExtra("miniprogramId", miniprogramId);
		i.putExtra("miniprogramPath", miniprogramPath);
		i.putExtra("miniprogramThumb", miniprogramThumb);
		activity.startActivity(i);
		// The slide-up enter animation pairs with the translate_down exit that finish plays.
		activity.overridePendingTransition(R.anim.translate_up, R.anim.translate_down);
	}

	/**
	 * Image share: with isSaveImage the sheet waits for an ImageSaveEvent carrying the saved file.
	 */
	public static void startShare(Activity activity, String title, String content, String url, String thumb, String type, String id, String shareTitle, boolean isSaveImage) {
		// Passes no image path and no goods model, so this overload never shows group tiles.
		startShare(activity, title, content, url, thumb, type, id, shareTitle, null, null, isSaveImage);
	}

	/**
	 * Goods share: the goods extra lets the sheet offer the goods' groups and product copy texts.
	 */
	public static void startShare(Activity activity, String title, String content, String url, String thumb, String type, String id, String shareTitle, String imageFilePath, GoodsDetailModel goodsDetailModel, boolean isSaveImage) {
		// No mini-program extras are put on this path, so the built entity's mini-program fields
		// stay null.
		Intent i = new Intent(activity, SocialShareActivity.class);
		i.putExtra("content", content);
		i.putExtra("title", title);
		i.putExtra("url", url);
		i.putExtra("type", type);
		i.putExtra("id", id);
		i.putExtra("thumb", thumb);
		i.putExtra("share_title", shareTitle);
		i.putExtra("needCopyUrl", true);
		i.putExtra("imageFilePath", imageFilePath);
		i.putExtra("goodsDetailModel", goodsDetailModel);
		i.putExtra("isSaveImage", isSaveImage);
		activity.startActivity(i);
		activity.overridePendingTransition(R.anim.translate_up, R.anim.translate_down);
	}

	/**
	 * Returns true only when the goods extra is present, it has at least one group, and
	 * imageFilePath is non-empty. onCreate calls it after imageFilePath may already have been
	 * replaced by the entity's value.
	 */
	private boolean isProductAndHasGroups() {
		mGoodsDetailModel = getIntent().getParcelableExtra("goodsDetailModel");
		if (CoreUtils.isNotNull(mGoodsDetailModel) && CoreUtils.isNotEmpty(mGoodsDetailModel.getGroups()) && CoreUtils.isNotEmpty(imageFilePath)) {
			return true;
		}
		return false;
	}

	/**
	 * When true, platform clicks only show the progress dialog until an ImageSaveEvent delivers a
	 * path. It is cleared once a path arrives, or when goods with groups are shown.
	 */
	private boolean isSaveImage;

	/**
	 * Order matters here: setupView must bind views and create mShareList before anything touches
	 * them. The entity is settled before the share list is built. The list gets platform entries
	 * first, then a possible Qzone removal and re-insertion, then the trailing More entry.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base_news_detail_shared);
		// Registers for ImageSaveEvent delivery; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// Sets the window width to the full display width and gravity to FILL, so the sheet spans
		// the whole screen.
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = display.getWidth();
		wl.gravity = Gravity.FILL;
		getWindow().setAttributes(wl);
		setupView();
		mContent = getIntent().getStringExtra("content");
		mTitle = getIntent().getStringExtra("title");
		mUrl = getIntent().getStringExtra("url");
		mId = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		thumb = getIntent().getStringExtra("thumb");
		imageFilePath = getIntent().getStringExtra("imageFilePath");
		mGoodsDetailModel = getIntent().getParcelableExtra("goodsDetailModel");
		isSaveImage = getIntent().getBooleanExtra("isSaveImage", false);
		mIsReportToStat = getIntent().getBooleanExtra("report_to_stat", false);
		mMiniprogramId = getIntent().getStringExtra("miniprogramId");
		mMiniprogramPath = getIntent().getStringExtra("miniprogramPath");
		mMiniprogramThumb = getIntent().getStringExtra("miniprogramThumb");
		mNewsModel = getIntent().getParcelableExtra("newsmodel");
		mNewsVideoModel = getIntent().getParcelableExtra("newsVideomodel");
		mShareEntity = getIntent().getParcelableExtra("sharemodel");
		// Without a sharemodel extra, the entity is assembled from the single extras. Its type
		// keeps the raw extra even if it is empty, because the article default is applied to the
		// field later.
		if (mShareEntity == null) {
			mShareEntity = new ShareEntity();
			mShareEntity.content = mContent;
			mShareEntity.title = mTitle;
			mShareEntity.url = mUrl;
			mShareEntity.id = mId;
			if (!TextUtils.isEmpty(imageFilePath)) {
				mShareEntity.imageFilePath = imageFilePath;
			}
			mShareEntity.shareTitle = mShareTitle;
			mShareEntity.thumb = thumb;
			mShareEntity.type = type;
			mShareEntity.miniprogramId = mMiniprogramId;
			mShareEntity.miniprogramPath = mMiniprogramPath;
			mShareEntity.miniprogramThumb = mMiniprogramThumb;
		}
		// Whichever way the entity was obtained, imageFilePath and mShareTitle are read back from
		// it, so values from a passed entity override the single extras.
		imageFilePath = mShareEntity.imageFilePath;
		mShareTitle = mShareEntity.shareTitle;
		if (!TextUtils.isEmpty(imageFilePath)) {
			loadPrevew(imageFilePath);
		}
		// Only a web share URL starts the hidden WebView capture; otherwise the progress indicator
		// is hidden at once.
		if (!TextUtils.isEmpty(mShareEntity.webShareUrl)) {
			initWebView();
		} else {
			mProgress.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(type)) {
			type = "article";
		}

		// Title fallback order: the entity's shareTitle, then the share_title extra, then the
		// share_content string.
		if (TextUtils.isEmpty(mShareTitle)) {
			mShareTitle = TextUtils.isEmpty(getIntent().getStringExtra("share_title")) ? getString(R.string.share_content) : getIntent().getStringExtra("share_title");
		}
		mTvTitle.setText(mShareTitle);

		// Entries are added only for installed apps, in fixed pairs: moments before weixin, and
		// qzone before qq.
		if (AppInstalledUtil.isInstalled(this, "com.tencent.mm")) { //微信
			mShareList.add(new ShareItemModel(getString(R.string.share_weixin_friend), R.drawable.icon_share_friend_group_button));
			mShareList.add(new ShareItemModel(getString(R.string.share_weixin), R.drawable.icon_share_weixin_button));
		}
		if (AppInstalledUtil.isInstalled(this, "com.tencent.mobileqq")) { //qq
			mShareList.add(new ShareItemModel(getString(R.string.share_qzone), R.drawable.icon_share_qzone_button));
			mShareList.add(new ShareItemModel(getString(R.string.share_friend), R.drawable.icon_share_qq_button));
		}
		if (AppInstalledUtil.isInstalled(this, "com.sina.weibo")) { //微博
			mShareList.add(new ShareItemModel(getString(R.string.share_sina_weibo), R.drawable.icon_share_weibo_button));
		}
		if (CoreUtils.getBooleanExtra(getIntent(), "needCopyUrl", false)) {
			if (!"article_sub".equals(type)) {
				mShareList.add(new ShareItemModel(getString(R.string.share_copy), R.drawable.icon_share_copy));
			}
		}

		// The news model's share image info is checked first, then the video model's. The
		// create-picture entry is added only when that info has type 1 or 2.
		ShareImageModel shareImageModel = null;
		if (mNewsModel != null) {
			shareImageModel = mNewsModel.share_image_info;
		}
		if (shareImageModel == null && mNewsVideoModel != null) {
			shareImageModel = mNewsVideoModel.share_image_info;
		}
		if (shareImageModel != null && (shareImageModel.getType() == 1 || shareImageModel.getType() == 2)) {
			mShareList.add(new ShareItemModel(getString(R.string.share_create_pic), R.drawable.article_share_btn));
		}

		//以下类型不显示qq空间
		int qzoneIndex = -1;
		// Because && binds before ||, the non-empty image check applies only to the comment type.
		// For example, article_pic, coach or player drop the Qzone entry even with no image, while
		// comment drops it only when an image path exists. qzoneIndex stays -1 when nothing was
		// removed.
		if (!TextUtils.isEmpty(imageFilePath) && "comment".equals(type) || "article_pic".equals(type) || "coach".equals(type) || "player".equals(type)) {
			for (int i = 0; i < mShareList.size(); i++) {
				if (getString(R.string.share_qzone).equals(mShareList.get(i).getName())) {
					qzoneIndex = i;
					break;
				}
			}
			if (qzoneIndex >= 0) {
				mShareList.remove(qzoneIndex);
			}
		}

		// Goods with groups turn off the save-wait and put Qzone back at the same slot. For
		// example, with every app installed, the list is moments, weixin, qzone, qq, weibo. Qzone
		// is removed at index 2 and re-inserted at index 2.
		if (isProductAndHasGroups()) {
			isSaveImage = false;
			if (qzoneIndex != -1) {
				mShareList.add(qzoneIndex, new ShareItemModel(getString(R.string.share_qzone), R.drawable.icon_share_qzone_button));
			}
		}

		if (mShareList != null) {
			// More is appended last, so it always follows every platform and copy entry.
			mShareList.add(new ShareItemModel(getString(R.string.search_more), R.drawable.share_more_btn));
		}
		mGridView.setAdapter(new ShareAdapter(this, mShareList));
		setOnItemClick();





		// Shows up to four group tiles, one for each of the first four groups; groups past the
		// fourth get no tile. Each image view is tagged with its GroupsEntity and sends clicks to
		// this activity's onClick.
		if (mGoodsDetailModel != null && CoreUtils.isNotEmpty(mGoodsDetailModel.getGroups())) {
			mLLShareGroupLayout.setVisibility(View.VISIBLE);
			mTvTitle.setText(getString(R.string.share_product_other_title));
			for (int i = 0; i < mGoodsDetailModel.getGroups().size(); i++) {
				GoodsDetailModel.GroupsEntity groupsEntity = mGoodsDetailModel.getGroups().get(i);
				if (i == 0) {
					findViewById(R.id.rl_group1).setVisibility(View.VISIBLE);
					UnifyImageView iQzone = (UnifyImageView) contentView.findViewById(R.id.iv_group1);
					TextView tv = (TextView) contentView.findViewById(R.id.tv_group1);
					tv.setText(groupsEntity.getTitle());
					iQzone.setOnClickListener(this);
					iQzone.setImageURI(AppUtils.formatImageUrl(groupsEntity.getThumb()));
					iQzone.setTag(groupsEntity);
				} else if (i == 1) {
					findViewById(R.id.rl_group2).setVisibility(View.VISIBLE);
					UnifyImageView iWeixin = (UnifyImageView) contentView.findViewById(R.id.iv_group2);
					TextView tv = (TextView) contentView.findViewById(R.id.tv_group2);
					tv.setText(groupsEntity.getTitle());
					iWeixin.setOnClickListener(this);
					iWeixin.setImageURI(AppUtils.formatImageUrl(groupsEntity.getThumb()));
					iWeixin.setTag(groupsEntity);
				} else if (i == 2) {
					findViewById(R.id.rl_group3).setVisibility(View.VISIBLE);
					UnifyImageView iSina = (UnifyImageView) contentView.findViewById(R.id.iv_group3);
					TextView tv = (TextView) contentView.findViewById(R.id.tv_group3);
					tv.setText(groupsEntity.getTitle());
					iSina.setOnClickListener(this);
					iSina.setImageURI(AppUtils.formatImageUrl(groupsEntity.getThumb()));
					iSina.setTag(groupsEntity);
				} else if (i == 3) {
					findViewById(R.id.rl_group4).setVisibility(View.VISIBLE);
					UnifyImageView iQQ = (UnifyImageView) contentView.findViewById(R.id.iv_group4);
					TextView tv = (TextView) contentView.findViewById(R.id.tv_group4);
					tv.setText(groupsEntity.getTitle());
					iQQ.setOnClickListener(this);
					iQQ.setImageURI(AppUtils.formatImageUrl(groupsEntity.getThumb()));
					iQQ.setTag(groupsEntity);
				}
			}
		} else {
			mLLShareGroupLayout.setVisibility(View.GONE);
		}

		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	/**
	 * Clicks are dispatched by the entry's drawable resource id, not by its position. Entries keep
	 * working after the Qzone removal or insertion, but each new entry must use one of these
	 * drawables to do anything.
	 */
	private void setOnItemClick() {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tracker.onItemClick(parent, view, position, id);
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				try {
					ShareItemModel model = mShareList.get(position);
					// When there is no image and the entity's shareType is 1, a click only shows
					// the progress dialog and shares nothing.
					if (imageFilePath == null && mShareEntity.shareType == 1) {
						showProgressDialog();
					} else {
						// A comment-type share is recorded on every click that passes the check
						// above, before the entry is dispatched.
						if (mShareEntity != null && TextUtils.equals(mShareEntity.type, "comment")) {
							AnalyticsTracker.recordCommentShare(mShareEntity.id);
						}
						switch (model.getImage()) {
							case R.drawable.article_share_btn:
								if (mNewsModel != null && mNewsModel.share_image_info != null) {
									Intent intent = new Intent(SocialShareActivity.this, ShareArticleActivity.class);
									intent.putExtra("model", mNewsModel);
									startActivity(intent);
									finish();
								}
								break;
							case R.drawable.share_more_btn:
								// Article page links get where=more added before the system share.
								// Because mUrl itself is changed, later reports use the tagged
								// URL.
								if (!TextUtils.isEmpty(mUrl) && mUrl.contains("m.ralvador.com/article")) {
									mUrl = AppUtils.addUrlParam(mUrl, "where", "more");
								}
								SocialShareManager.getInstance().shareMore(SocialShareActivity.this, mTitle, mUrl, imageFilePath);
								finish();
								break;
							case R.drawable.icon_share_copy:
								// The copied link comes from the original url extra, not from
								// mUrl. The "&uuid=" segment for this device's uuid is removed,
								// then where=copy is added. An empty result shows the failure
								// toast, with goods-specific wording when a goods model is
								// present.
								String shareUrl = AppUtils.addUrlParam(CoreUtils.getStringExtra(getIntent(), "url", "").replace("&uuid=" + AppUtils.getUuid(SocialShareActivity.this), ""), "where", "copy");
								if (CoreUtils.isNotEmpty(shareUrl)) {
									CoreUtils.copyToClipboard(shareUrl);
									ToastUtil.show(mGoodsDetailModel != null ? CoreUtils.getString(R.string.copy_product_ok) : CoreUtils.getString(R.string.copy_link_success));
									MobclickAgent.onEvent(AppContextHolder.getContext(), "share_copylink_click");
								} else {
									ToastUtil.show(mGoodsDetailModel != null ? CoreUtils.getString(R.string.no_product_copy) : CoreUtils.getString(R.string.copy_link_fail));
								}
								// The stat report sends mUrl, tagged with where=copy for article
								// links, not the clipboard text.
								if (mIsReportToStat) {
									if (!TextUtils.isEmpty(mUrl) && mUrl.contains("m.ralvador.com/article")) {
										mUrl = AppUtils.addUrlParam(mUrl, "where", "copy");
									}
									reportToStat(mUrl, mTitle, "copy_link");
								}
								finish();
								break;
							//图片分享到微信朋友圈
							case R.drawable.icon_share_friend_group_button:
								// In save-wait mode, only the platform key is stored and
								// onEventMainThread finishes the share later. Otherwise article
								// URLs in the entity get where=<platform>, and the share starts at
								// once. The same pattern repeats for each platform below.
								if (isSaveImage) {//需要保存图片之后分享
									mCurrentSelectPlatfrom = "moments";
									showProgressDialog();
								} else {
									if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.url) && mShareEntity.url.contains("m.ralvador.com/article")) {
										mShareEntity.url = AppUtils.addUrlParam(mShareEntity.url, "where", "moments");
									}
									startShareContent(type, mId, "moments");
								}
								break;
							//图片分享qq
							case R.drawable.icon_share_qq_button:
								if (isSaveImage) {
									mCurrentSelectPlatfrom = "qq";
									showProgressDialog();
								} else {
									if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.url) && mShareEntity.url.contains("m.ralvador.com/article")) {
										mShareEntity.url = AppUtils.addUrlParam(mShareEntity.url, "where", "qq");
									}
									startShareContent(type, mId, "qq");
								}
								break;
							//图片分享qq空间
							case R.drawable.icon_share_qzone_button:
								if (isSaveImage) {
									mCurrentSelectPlatfrom = "qzone";
									showProgressDialog();
								} else {
									if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.url) && mShareEntity.url.contains("m.ralvador.com/article")) {
										mShareEntity.url = AppUtils.addUrlParam(mShareEntity.url, "where", "qzone");
									}
									startShareContent(type, mId, "qzone");
								}
								break;
							//图片分享到微博
							case R.drawable.icon_share_weibo_button:
								if (isSaveImage) {
									mCurrentSelectPlatfrom = "weibo";
									showProgressDialog();
								} else {
									if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.url) && mShareEntity.url.contains("m.ralvador.com/article")) {
										mShareEntity.url = AppUtils.addUrlParam(mShareEntity.url, "where", "weibo");
									}
									startShareContent(type, mId, "weibo");
								}
								break;
							//图片分享到微信好友
							case R.drawable.icon_share_weixin_button:
								if (isSaveImage) {
									mCurrentSelectPlatfrom = "weixin";
									showProgressDialog();
								} else {
									if (mShareEntity != null && !TextUtils.isEmpty(mShareEntity.url) && mShareEntity.url.contains("m.ralvador.com/article")) {
										mShareEntity.url = AppUtils.addUrlParam(mShareEntity.url, "where", "weixin");
									}
									startShareContent(type, mId, "weixin");
								}
								break;
						}

					}
				} finally {
					// Runs even if a case throws, so the instrumentation enter and exit calls stay
					// paired.
					NBSActionInstrumentation.onItemClickExit();
				}
			}
		});
	}

	/**
	 * Makes the given view and all its descendants transparent, and moves each child to x=150,
	 * logging each child's class. Nested groups are recursed into first, then moved themselves.
	 */
	public void traversing_recursive(View myView) {

		if (myView instanceof ViewGroup) {
			ViewGroup vv = (ViewGroup) myView;
			myView.setBackgroundColor(Color.TRANSPARENT);
			for (int i = 0; i < vv.getChildCount(); i++) {
				View v = vv.getChildAt(i);
				if (v instanceof ViewGroup) {
					v.setBackgroundColor(Color.TRANSPARENT);
					String tag = "a";
					Log.e(tag, "asdfasdf group:" + v.getClass());
					traversing_recursive(v);
					v.setX(150);
				} else {
					v.setBackgroundColor(Color.TRANSPARENT);
					String tag = "a";
					Log.e(tag, "asdfasdf:" + v.getClass());
					v.setX(150);
				}

			}
		} else {
			myView.setBackgroundColor(Color.TRANSPARENT);
		}
	}

	/**
	 * Outside taps on the root layout just finish. Cancel first notifies ShareCallbackManager,
	 * then finishes.
	 */
	private void setupView() {

		contentView = findViewById(R.id.layout);
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tracker.onClick(v);
				NBSActionInstrumentation.onClickEventEnter(v, this);
				try {
					finish();
				} finally {
					NBSActionInstrumentation.onClickEventExit();
				}
			}
		});
		contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Tracker.onClick(arg0);
				NBSActionInstrumentation.onClickEventEnter(arg0, this);
				try {
					ShareCallbackManager.getInstance().notifyCancel();
					finish();
				} finally {
					NBSActionInstrumentation.onClickEventExit();
				}
			}
		});
		mGridView = (GridView) contentView.findViewById(R.id.gridview);
		mLLShareGroupLayout = (LinearLayout) contentView.findViewById(R.id.share_group_layout);
		// The listener makes the inner share_layout clickable. Taps on the sheet body are handled
		// there and do not reach the root layout's finish listener.
		contentView.findViewById(R.id.share_layout).setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.share_title);
		mPreview = (UnifyImageView) findViewById(R.id.preview);
		mProgress = (ProgressImageView) findViewById(R.id.progress);
		// Created empty here; onCreate adds all entries after setupView returns.
		mShareList = new ArrayList<ShareItemModel>();
	}

	/**
	 * Every exit path runs through here. It cancels HTTP requests tagged with TAG and plays the
	 * slide-down exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		HttpClient2.getInstance().cancel(TAG);
		overridePendingTransition(0, R.anim.translate_down);
	}

	/**
	 * Handles share_layout and the group tile clicks, and only logs the ids of the decor view's
	 * children.
	 */
	@Override
	public void onClick(View v) {
		Tracker.onClick(v);
		NBSActionInstrumentation.onClickEventEnter(v, this);
		try {
			final ViewGroup mContainer = (ViewGroup) getWindow().getDecorView();
			for (int i = 0; i < mContainer.getChildCount(); i++) {
				String tag = "a";
				Log.e(tag, "-==id:" + mContainer.getChildAt(i).getId());
			}
		} finally {
			NBSActionInstrumentation.onClickEventExit();
		}
	}

	/**
	 * Sends a logged-out user to login. Otherwise it opens thread creation with the group and
	 * goods model, and requestCode 1 matches the check in onActivityResult.
	 */
	private void goToCreateThread(GoodsDetailModel.GroupsEntity groupsEntity) {
		if (!AppUtils.isLoggedIn(getApplicationContext())) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
		} else {
			Intent i = new Intent(this, CreateThreadActivity.class);
			i.putExtra("groupsEntity", (Parcelable) groupsEntity);
			i.putExtra("goodsDetailModel", mGoodsDetailModel);
			startActivityForResult(i, 1);
		}
	}

	/**
	 * Logs an analytics event named after the content type, such as share_way_click_article.
	 * Product links get type=<platform> added to mUrl. A fresh feedback model with api 0 and the
	 * current time in milliseconds is built, and the stat report goes out before the
	 * empty-platform check.
	 */
	private void startShareContent(String type, String id, String platformName) {
		MobclickAgent.onEvent(AppContextHolder.getContext(), "share_way_click_" + type);
		if (!TextUtils.isEmpty(mUrl) && mUrl.contains("product_code")) {
			mUrl = AppUtils.addUrlParam(mUrl, "type", platformName);
		}
		model = new ShareFeedbackModel();
		model.setType(type);
		model.setId(id);
		model.setApi(0);

		String timeStamp = String.valueOf(System.currentTimeMillis());
		model.setTimestamp(timeStamp);

		if (mIsReportToStat) {
			reportToStat(mUrl, mTitle, platformName);
		}
		// An empty or null platform returns without sharing or finishing, so the sheet stays open.
		// This check also keeps the string switch below from throwing on a null key, for example
		// when an ImageSaveEvent arrives before any platform was picked.
		if (TextUtils.isEmpty(platformName)) {
			return;
		}
		// moments, weixin and weibo break out of the switch, and the activity finishes at once
		// below. qzone and qq return, so the
		// activity stays open until a share callback or onActivityResult finishes it.
		switch (platformName) {
			// Each case sets mCurrentPlatform before sharing so onActivityResult can route
			// results. Each sends the model to both the feedback service and ShareReporter, and
			// registers this activity as the callback. An image path takes priority over the link
			// entity.
			case "moments":
				mCurrentPlatform = "moments";
				model.setPlatform("moments");
				com.ralvador.news.service.AppService.startShareFeedback(this, model);
				ShareReporter.report(this, model);
				NewsShareManager.getInstance().setCallback(this);
				if (!TextUtils.isEmpty(imageFilePath)) {
					NewsShareManager.getInstance().shareImage(this, imageFilePath, this, "moments");
				} else {
					NewsShareManager.getInstance().share(this, mShareEntity, this, "moments");
				}
				break;
			case "weixin":
				mCurrentPlatform = "weixin";
				model.setPlatform("weixin");
				com.ralvador.news.service.AppService.startShareFeedback(this, model);
				ShareReporter.report(this, model);
				NewsShareManager.getInstance().setCallback(this);
				if (!TextUtils.isEmpty(imageFilePath)) {
					NewsShareManager.getInstance().shareImage(this, imageFilePath, this, "weixin");
				} else {
					NewsShareManager.getInstance().share(this, mShareEntity, this, "weixin");
				}
				break;
			case "qzone":
				mCurrentPlatform = "qzone";
				model.setPlatform("qzone");
				com.ralvador.news.service.AppService.startShareFeedback(this, model);
				ShareReporter.report(this, model);
				NewsShareManager.getInstance().setCallback(this);
				if (!TextUtils.isEmpty(imageFilePath)) {
					NewsShareManager.getInstance().shareImage(this, imageFilePath, this, "qzone");
				} else {
					NewsShareManager.getInstance().share(this, mShareEntity, this, "qzone");
				}
				return;
			case "qq":
				mCurrentPlatform = "qq";
				model.setPlatform("qq");
				com.ralvador.news.service.AppService.startShareFeedback(this, model);
				ShareReporter.report(this, model);
				NewsShareManager.getInstance().setCallback(this);
				if (!TextUtils.isEmpty(imageFilePath)) {
					NewsShareManager.getInstance().shareImage(this, imageFilePath, this, "qq");
				} else {
					NewsShareManager.getInstance().share(this, mShareEntity, this, "qq");
				}
				return;
			case "weibo":
				mCurrentPlatform = "weibo";
				model.setPlatform("weibo");
				com.ralvador.news.service.AppService.startShareFeedback(this, model);
				ShareReporter.report(this, model);
				NewsShareManager.getInstance().setCallback(this);

				if (!TextUtils.isEmpty(imageFilePath)) {
					NewsShareManager.getInstance().shareImage(this, imageFilePath, this, "weibo");
				} else {
					NewsShareManager.getInstance().share(this, mShareEntity, this, "weibo");
				}
				break;
		}
		finish();
	}

	/**
	 * The toast always shows. type is non-null once onCreate has given it a default, so the
	 * report, the notify call and finish follow.
	 */
	@Override
	public void onShareSuccess(String plat) {
		ToastUtil.show(this, getString(R.string.share_success));
		if (type != null) {
			ShareFeedbackModel sfm = new ShareFeedbackModel();
			sfm.setApi(0);
			sfm.setPlatform(plat);
			sfm.setType(type);
			sfm.setId(mId);
			sfm.setStatus("succ");
			sfm.setTimestamp(String.valueOf(System.currentTimeMillis()));
			ShareReporter.report(this, sfm);
			ShareCallbackManager.getInstance().notifySuccess();

			// Clears the manager's callback so later results do not reach this finished activity.
			if (NewsShareManager.getInstance().getCallback() != null) {
				NewsShareManager.getInstance().setCallback((ShareCallback) null);
			}
			finish();
		}

	}

	/**
	 * A cancel is reported with status "fail" like a failure, but shows no toast and notifies
	 * ShareCallbackManager of a cancel instead.
	 */
	@Override
	public void onShareCancel(String plat) {
		if (type != null) {
			ShareFeedbackModel sfm = new ShareFeedbackModel();
			sfm.setApi(0);
			sfm.setPlatform(plat);
			sfm.setType(type);
			sfm.setId(mId);
			sfm.setTimestamp(String.valueOf(System.currentTimeMillis()));
			sfm.setStatus("fail");
			ShareReporter.report(this, sfm);
			ShareCallbackManager.getInstance().notifyCancel();

			if (NewsShareManager.getInstance().getCallback() != null) {
				NewsShareManager.getInstance().setCallback((ShareCallback) null);
			}
			finish();
		}

	}

	@Override
	public void onShareFail(String plat, String cause) {
		// The failure cause is appended directly to the error text, for example "<share_err
		// text>timeout".
		ToastUtil.show(this, getString(R.string.share_err) + cause);
		if (type != null) {
			ShareFeedbackModel sfm = new ShareFeedbackModel();
			sfm.setApi(0);
			sfm.setPlatform(plat);
			sfm.setType(type);
			sfm.setId(mId);
			sfm.setStatus("fail");
			sfm.setTimestamp(String.valueOf(System.currentTimeMillis()));

			ShareReporter.report(this, sfm);
			ShareCallbackManager.getInstance().notifyFail();
			if (NewsShareManager.getInstance().getCallback() != null) {
				NewsShareManager.getInstance().setCallback((ShareCallback) null);
			}
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is forwarded first, so platforms that return through this activity (the qq
		// and qzone cases, which leave it open) can complete and trigger the callbacks.
		NewsShareManager.getInstance().onActivityResult(mCurrentPlatform, requestCode, resultCode, data);
		// Result 1 from the requestCode 1 thread creation carries a CREATE_RESPONSE JSON. Only a
		// string that parses to a ThreadEntity shows success and finishes. A parse error is
		// printed, and the sheet stays open.
		if (requestCode == 1 && resultCode == 1) {
			String data1 = data.getStringExtra("CREATE_RESPONSE");
			if (!TextUtils.isEmpty(data1)) {
				ThreadEntity obj = null;
				try {
					obj = JSON.parseObject(data1, ThreadEntity.class);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (obj != null) {
					ToastUtil.show(this, getString(R.string.share_success));
					finish();
				}
			}
		}
	}

	private void reportToStat(String url, String title, String platform) {
		// The link, title and platform are URI-encoded; for example, title "A B" with platform qq
		// becomes "&title=A%20B&platform=qq". Device fields are appended without encoding.
		String shareUrl = ((ApiConfig.ApiEndpoints) null).statUrl + "?action=share" + "&link=" + Uri.encode(url) + "&title=" + Uri.encode(title) + "&platform=" + Uri.encode(platform) + "&appid=1";
		shareUrl += "&net=" + LabelStyler.getNetworkType(this);
		shareUrl += "&apvc=" + AppUtils.getAppVersion();
		shareUrl += "&mn=" + Build.MODEL;
		shareUrl += "&os=android&osv=" + android.os.Build.VERSION.RELEASE;
		shareUrl += "&imei=" + LabelStyler.getImei(this);
		shareUrl += "&bn=" + Build.BRAND;
		shareUrl += "&mnc=" + AppUtils.getMnc(this);
		UserEntity user = AppUtils.getUser(this);
		// A user id is added only for a logged-in user.
		if (AppUtils.isLogin(user)) {
			shareUrl += "&userid=" + user.getId();
		}
		AppService.sendUaUrl(this, shareUrl);
	}

	/**
	 * Creates one dialog lazily that ignores outside touches. Each call posts its own 5000 ms
	 * main-thread dismissal, whether or not the image event has arrived.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null) {
					dismissDialog();
				}
			}
		}, 1000 * 5);
	}

	private void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * EventBus calls this on the main thread because of its onEventMainThread name. An empty path
	 * shows a failure toast and leaves isSaveImage true, so the next click waits again. A path
	 * clears the wait and shares to the remembered platform.
	 */
	public void onEventMainThread(ImageSaveEvent event) {
		dismissDialog();
		imageFilePath = event.filePath;
		Logger.log(TAG, "onEventMainThread imageFilePath = " + imageFilePath);
		if (TextUtils.isEmpty(imageFilePath)) {
			ToastUtil.show(getApplicationContext(), getString(R.string.save_image_fail), false);
		} else {
			isSaveImage = false;
			startShareContent(type, mId, mCurrentSelectPlatfrom);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus to match the registration in onCreate, then tears down any web
		// view.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		destroyWebView();
	}

	/**
	 * Created only by initWebView and null otherwise; destroyWebView checks for null.
	 */
	WebView mWebContent;
	UnifyImageView mPreview;
	ProgressImageView mProgress;
	WebViewClient mWebViewClient;

	@NBSInstrumented
	class PageFinishedClient extends NBSWebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			savePicture(BitmapUtil.captureView(mWebContent));
		}
	}

	/**
	 * The view is inflated with the application context and inserted at index 0 of the root
	 * layout, so other children draw above it. It stays INVISIBLE while the preview and progress
	 * views show until the capture is saved.
	 */
	private void initWebView() {
		mWebContent = (BridgeWebView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bridge_webview, null);
		mWebContent.setVerticalScrollBarEnabled(true);
		ViewGroup rootView = (ViewGroup) findViewById(R.id.layout);
		rootView.addView(mWebContent, 0);
		mWebViewClient = new PageFinishedClient();
		NBSWebLoadInstrument.setWebViewClient(mWebContent,mWebViewClient);
		WebSettings settings = mWebContent.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setGeolocationEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setTextZoom(100);
		// The mixed-content setting exists only from API 21, so it is guarded.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		// The user agent wraps the default string: a news/<version> prefix, then
		// NewsApp/<version>, the network type and a client marker.
		settings.setUserAgentString("news/" + ApiConfig.AppState.version + " " + settings.getUserAgentString() + " NewsApp/" + ApiConfig.AppState.version
				+ " NetType/" + NetworkUtils.getNetworkType(this) + " ralvadorClientApp");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		mWebContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				NBSActionInstrumentation.onLongClickEventEnter(v, this);
				try {
					// Returns true, consuming the long click, only on API 17 and below.
					return Build.VERSION.SDK_INT <= 17;
				} finally {
					NBSActionInstrumentation.onLongClickEventExit();
				}
			}
		});
		mWebContent.setVisibility(View.INVISIBLE);
		mWebContent.loadUrl(mShareEntity.webShareUrl);
		mPreview.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * Detaches the view before blanking, clearing and destroying it, so the destroyed view is no
	 * longer in the layout.
	 */
	private void destroyWebView() {
		if (mWebContent != null) {
			final ViewGroup parent = ((ViewGroup) mWebContent.getParent());
			if (parent != null) {
				parent.removeView(mWebContent);
			}
			mWebContent.loadUrl("about:blank");
			mWebContent.removeAllViews();
			mWebContent.destroy();
		}
	}

	/**
	 * Saves the bitmap on the thread-pool executor. onPostExecute runs on the main thread and sets
	 * imageFilePath, so later clicks share the captured image instead of the link entity.
	 */
	private void savePicture(final Bitmap mBackgroundBitmap) {
		AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				Logger.log(TAG, "doInBackground startShare");
				String s = BitmapUtil.saveBitmap(getApplicationContext(), mBackgroundBitmap);
				return s;
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				onSaved(result);
			}

			protected void onSaved(String filePath) {
				imageFilePath = filePath;
				loadPrevew(filePath);
			}
		};
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	/**
	 * Hides the progress indicator once a preview file exists. It is called from onCreate and
	 * after the web capture is saved.
	 */
	private void loadPrevew(String filePath) {
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public boolean supportSlideBack() {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		// Reports the start to the application state monitor before super, and marks the end after
		// it.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
