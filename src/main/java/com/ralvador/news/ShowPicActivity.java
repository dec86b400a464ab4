/*
 * Displays a swipeable, full-screen set of pictures given as URL strings, and lets the user save
 * or share the one on screen. Callers start it through the static helpers, which put the picture
 * array under "fileName", optional thumbnails under "thumbs" and a start index under "num".
 * onCreate reads these back and builds the pager and adapter; if no array arrives, it shows an
 * error toast and finishes. The adapter loads each page into a BigImageView and sets that page's
 * URL to true in the shared cache map, which the page listener and the save and share handlers
 * read. Saving copies the file ImageLoader has cached for the URL into a ralvador folder under the
 * public Pictures directory; sharing makes that copy on a background task and passes the path to
 * ShareHelper.
 */
package com.ralvador.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import com.ralvador.core.ImageLoader;
import com.ralvador.news.model.ShareEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.util.PermissionHelper;
import com.ralvador.news.util.ScreenUtils;
import com.ralvador.news.util.ShareHelper;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.AnalyticsTracker;
import com.ralvador.news.view.CircularProgressDrawable;
import com.ralvador.news.view.MyViewPager;
import com.ralvador.news.view.ProgressDialog;
import com.alvoro.core.Logger;
import com.renvato.core.R;
import com.github.piasy.biv.indicator.ProgressIndicator;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Gallery Activity : to show current pictures
 * 图片展示使用的Activity
 */
@NBSInstrumented
public class ShowPicActivity extends BaseDqdActivity implements View.OnClickListener {
    private static final String tag = "ShowPicActivity";
    public NBSTraceUnit _nbs_trace;
    private MyViewPager pager;
    /**
     * Full picture URLs and their optional thumbnails. onCreate sets thumbs to null when its
     * length differs from pics, so whenever thumbs is non-null the two arrays share indices.
     */
    private String[] pics, thumbs;
    private PicPagerAdapter adapter;
    /**
     * cache maps each picture URL to whether its page has been created: onCreate seeds every URL
     * with false and instantiateItem sets true. isGif is read when choosing the saved file's
     * extension; a missing entry falls back to DensityUtil.isGif on the URL.
     */
    private Map<String, Boolean> cache, isGif;
    /**
     * Index of the page on screen, kept in step by onPageSelected; save and share use it to pick
     * the URL they act on.
     */
    private int localPosition;
    /**
     * onPageSelected shows these buttons when the selected page's cache entry is true and hides
     * them otherwise.
     */
    private View saveView, shareView;
    private LinearLayout title;
    private final boolean showThumb = false;

    /**
     * @param activity 当前activity
     * @param filePath 图片地址
     */
    public static void showPictures(Activity activity, String filePath) {
        Intent intent = new Intent(activity, ShowPicActivity.class);
        // The single path goes in as a one-element array with no "num" extra, so onCreate opens it
        // at index 0.
        intent.putExtra("fileName", new String[]{filePath});
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.show_picture_anim_in, 0);
    }

    /** Shows one picture, as showPictures(ctx, {filePath}, 0). */
    public static void start(Context ctx, String filePath) {
        showPictures(ctx, new String[]{filePath}, 0);
    }

    /**
     * The entry animation is applied only when ctx is an Activity, because
     * overridePendingTransition is an Activity method.
     */
    public static void showPictures(Context ctx, String[] fileNames, int position) {
        Intent intent = new Intent(ctx, ShowPicActivity.class);
        intent.putExtra("fileName", fileNames);
        intent.putExtra("num", position);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(R.anim.show_picture_anim_in, 0);
        }
    }

    /**
     * The adapter uses a thumbnail only for a page whose full URL is empty; onCreate discards the
     * whole thumbs array when its length differs from the pictures'.
     */
    public static void showPictures(Context ctx, String[] fileNames, String[] thumbs, int position) {
        Intent intent = new Intent(ctx, ShowPicActivity.class);
        intent.putExtra("fileName", fileNames);
        intent.putExtra("thumbs", thumbs);
        intent.putExtra("num", position);
        ctx.startActivity(intent);
        if (ctx instanceof Activity) {
            ((Activity) ctx).overridePendingTransition(R.anim.show_picture_anim_in, 0);
        }
    }

    /**
     * Builds the same intent as showPictures without starting it, so the launch and transition are
     * left to the caller.
     */
    public static Intent newInstance(Context ctx, String[] pics, int position) {
        Intent intent = new Intent(ctx, ShowPicActivity.class);
        intent.putExtra("fileName", pics);
        intent.putExtra("num", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        mWithAnim = false;
        this.setContentView(R.layout.activity_showpic);

        saveView = findViewById(R.id.saveBtn);
        shareView = findViewById(R.id.shareBtn);
        title = (LinearLayout) findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        // On API 19 and later the title bar gets top padding equal to the status bar height, so
        // its content starts below the status bar area.
        if (Build.VERSION.SDK_INT >= 19) {
            title.setPadding(0, AppUtils.getStatusBarHeight(getApplicationContext()), 0, 0);
        }

        isGif = new HashMap<>();

        if (getIntent().getStringArrayExtra("fileName") != null) {
            pics = getIntent().getStringArrayExtra("fileName");
            if (getIntent().hasExtra("thumbs")) {
                thumbs = getIntent().getStringArrayExtra("thumbs");
                if (pics.length != thumbs.length) {
                    thumbs = null;
                }
            }
            // Every URL starts as not ready. A URL that appears twice in pics maps to one entry,
            // so creating either page marks both ready.
            cache = new HashMap<String, Boolean>() {{
                for (String url : pics) {
                    put(url, false);
                }
            }};

            adapter = new PicPagerAdapter(pics);
            pager = (MyViewPager) findViewById(R.id.pager);
            pager.setPageMargin(5);
            pager.setAdapter(adapter);
            // An out-of-range start index falls back to the first page, e.g. "num" 7 with 5
            // pictures opens page 0. The current item is set before the page-change listener is
            // attached, so the listener does not run for this first page.
            pager.setCurrentItem(getIntent().getIntExtra("num", 0) >= pics.length ? 0 : getIntent().getIntExtra("num", 0));
            pager.setOnViewPagerTouchUpListener(touchUpListener);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // The index is read back from the pager instead of using the argument.
                    position = pager.getCurrentItem();
                    localPosition = position;
                    // The counter is one-based: position 2 of 5 pictures shows 3/5.
                    getTextView(R.id.pageNum).setText((position + 1) + "/" + pics.length);
                    // The buttons follow whether this page's view has been created, not whether
                    // its image has finished downloading.
                    if(cache.get(pics[position])){
                        saveView.setVisibility(View.VISIBLE);
                        shareView.setVisibility(View.VISIBLE);
                    }else{
                        saveView.setVisibility(View.GONE);
                        shareView.setVisibility(View.GONE);
                    }
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Tapping the pager closes the gallery.
            pager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Repeats the clamp used for setCurrentItem. The page listener was not attached when
            // the first page was selected, so the counter and localPosition are set here instead.
            int num = getIntent().getIntExtra("num", 0);
            if(num >= pics.length){
                num = 0;
            }
            localPosition = num;
            getTextView(R.id.pageNum).setText("" + (num + 1) + "/" + pics.length);
        } else {
            // Without a picture array there is nothing to show, so the activity reports the error
            // and closes.
            ToastUtil.show(AppContextHolder.getAppContext(), getString(R.string.parameter_error_retry));
            this.finish();
        }

        mSlideOutEnable = false;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The touch-up callback is a no-op; it is still registered with the pager.
     */
    private MyViewPager.OnViewPagerTouchUpListener touchUpListener = new MyViewPager.OnViewPagerTouchUpListener() {

        @Override
        public void onTouchUp() {
        }

    };

    @Override
    protected void onDestroy() {
        // cache is only created when pictures were passed in
        if (cache != null) {
            cache.clear();
        }
        super.onDestroy();
    }


    /**
     * Save handler; it acts only for the saveBtn id. Inside the permission callback, a URL present
     * in cache with false is reported as not ready, while a URL absent from cache is saved anyway.
     */
    public void run(final View v) {
        if (v.getId() == R.id.saveBtn) {
            PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean pass) {
                    // The length check guards an empty array. localPosition is read when the
                    // callback runs, so it names the page showing at that moment.
                    if (pics.length > 0) {
                        if (pass) {
                            if (cache.containsKey(pics[localPosition]) && !cache.get(pics[localPosition])) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.pic_not_ready_to_save));
                            } else {
                                saveImage(pics[localPosition]);
                                AnalyticsTracker.track(pics[localPosition], "pic", "", "save");
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), getString(R.string.no_permission));
                        }
                    }
                }
            });
        }
    }

    /**
     * Same flow as run for the share button: same permission request and not-ready message, but
     * ends in shareImage and a "share" analytics event.
     */
    public void share(final View v) {
        if (v.getId() == R.id.shareBtn) {
            PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean pass) {
                    if (pics.length > 0) {
                        if (pass) {
                            if (cache.containsKey(pics[localPosition]) && !cache.get(pics[localPosition])) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.pic_not_ready_to_save));
                            } else {
                                shareImage(pics[localPosition]);
                                AnalyticsTracker.track(pics[localPosition], "pic", "", "share");
                            }
                        } else {
                            ToastUtil.show(getApplicationContext(), getString(R.string.no_permission));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns true while any page after the first is showing and false on page 0.
     */
    @Override
    public boolean onLeftTrigger() {
        return this.pager.getCurrentItem() != 0;
    }

    /**
     * Creates one dialog lazily and reuses it on later calls; touching outside the dialog does not
     * cancel it.
     */
    private void showProgressDialog(){
        if(mProgressDialog == null){
            mProgressDialog = new ProgressDialog(ShowPicActivity.this);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        if(mProgressDialog != null){
            mProgressDialog.show();
        }
    }

    private ProgressDialog mProgressDialog;

    private void dismissDialog(){
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    /**
     * @param url : picUrl
     */
    private void shareImage(final String url) {
        // The copy runs on the thread pool so file I/O stays off the main thread. The dialog is
        // shown in onPreExecute and dismissed in onPostExecute, both on the main thread, before
        // the result is checked.
        Logger.d(tag, "share url : " + url);
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(AppContextHolder.getAppContext(), getString(R.string.image_url_empty), false);
        } else {
            new AsyncTask<Void,Void,String>(){
                @Override
                protected void onPreExecute() {
                    Logger.d("ShowPicActivity", "shareImage onPreExecute");
                    super.onPreExecute();
                    showProgressDialog();
                }

                @Override
                protected String doInBackground(Void... params) {
                    Logger.i(tag, "doInBackground startShare");
                    String picFilePath = saveShareImage(url);
                    return picFilePath;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Logger.i(tag, "onPostExecute startShare");
                    dismissDialog();
                    // An empty path means saveShareImage found no cached file or hit an I/O error.
                    if(TextUtils.isEmpty(s)){
                        ToastUtil.show(getApplicationContext(), getString(R.string.pic_not_ready_to_save));
                    }else {
                        // For a GIF, a notice is shown but the share still goes ahead.
                        if(DensityUtil.isGif(s)){
                            ToastUtil.show(AppContextHolder.getAppContext(), "微博暂不支持GIF图片分享");
                        }
                        // The entity carries the local file path rather than the URL, so
                        // ShareHelper receives the copied image.
                        final ShareEntity data = new ShareEntity();
                        data.type= "article_pic";
                        data.shareTitle = context.getString(R.string.product_share_title);
                        data.imageFilePath = s;
                        ShareHelper.share(ShowPicActivity.this, data);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Copies the cached picture into the public pictures folder.
     *
     * @return the saved file path, or an empty string on failure
     */
    private String saveShareImage(final String url) {

        // Looks up ImageLoader's cache by the file name derived from the URL. If nothing is
        // cached, it returns an empty string before any folder is created.
        File sourcePhotoFile = ImageLoader.getCachedFile(AppUtils.getFileNameFromUrl(url));
        if (sourcePhotoFile != null && sourcePhotoFile.exists()) {
            Logger.d(tag, "saveShareImage, picFileExist");
        } else {
            return "";
        }
        FileInputStream source = null;
        FileOutputStream target = null;
        try {
            source = new FileInputStream(sourcePhotoFile);
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ralvador/";
            File saveFile = new File(savePath);
            // mkdirs also creates any missing parent folders.
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            String extPath = "";
            // A recorded isGif entry takes precedence; without one, the URL decides between .gif
            // and .jpg.
            if (isGif.get(url) == null) {
                if (DensityUtil.isGif(url)) {
                    extPath = ".gif";
                } else {
                    extPath = ".jpg";
                }
            } else {
                if (isGif.get(url)) {
                    extPath = ".gif";
                } else {
                    extPath = ".jpg";
                }
            }
            // The file is named by the current millisecond plus the extension, for example
            // 1234567890123.jpg in the ralvador folder under the public Pictures directory.
            saveFilePath = savePath + System.currentTimeMillis() + extPath;
            Logger.d(tag, "saveFilePath : " + saveFilePath);

            File targetFile = new File(saveFilePath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            target = new FileOutputStream(saveFilePath);
            // JPEG pictures are decoded and re-encoded at quality 70. GIF bytes are copied
            // unchanged in 1 KB chunks, since decoding to a Bitmap would keep only one frame.
            if (TextUtils.equals(extPath, ".jpg")) {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(source);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, target);
            } else {

                byte[] buf = new byte[1024];
                int size = 0;

                while ((size = source.read(buf)) != -1) {
                    target.write(buf, 0, size);
                }
            }
            // The media scanner indexes the new file so gallery apps can list it; the caller
            // receives the same path.
            MediaScannerConnection.scanFile(AppContextHolder.getAppContext(), new String[]{saveFilePath}, null, null);
            return saveFilePath;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the target still lets the
            // source close.
            if (target != null) {
                try {
                    target.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after one of the exceptions above was caught.
        return "";
    }

    /**
     * Path of the most recent copy, written by both saveShareImage and saveImage.
     */
    private String saveFilePath;

    /**
     * 保存图片
     *
     * @param url : 图片链接地址
     */
    private void saveImage(final String url) {
        // Runs directly in the permission callback, not on a background task. Unlike
        // saveShareImage, it copies the cached bytes unchanged for both extensions, so a .jpg name
        // does not mean the data was re-encoded.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(AppContextHolder.getAppContext(), getString(R.string.image_url_empty), false);
        } else {
            File sourcePhotoFile = ImageLoader.getCachedFile(AppUtils.getFileNameFromUrl(url));
            // errorText starts as the generic failure message and is replaced below when a more
            // specific cause is known.
            String errorText = getString(R.string.save_pic_error);
            if (sourcePhotoFile != null && sourcePhotoFile.exists()) {
                FileInputStream source = null;
                FileOutputStream target = null;
                int length = 0;
                try {
                    source = new FileInputStream(sourcePhotoFile);
                    String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/ralvador/";
                    File saveFile = new File(savePath);
                    if (!saveFile.exists()) {
                        saveFile.mkdirs();
                    }
                    String extPath = "";
                    if (isGif.get(url) == null) {
                        if (DensityUtil.isGif(url)) {
                            extPath = ".gif";
                        } else {
                            extPath = ".jpg";
                        }
                    } else {
                        if (isGif.get(url)) {
                            extPath = ".gif";
                        } else {
                            extPath = ".jpg";
                        }
                    }
                    saveFilePath = savePath + System.currentTimeMillis() + extPath;

                    File targetFile = new File(saveFilePath);
                    if (!targetFile.exists()) {
                        targetFile.createNewFile();
                    }

                    target = new FileOutputStream(saveFilePath);

                    byte[] buf = new byte[1024];
                    int size;
                    // Counts the bytes written so far, so an IOException can be compared with free
                    // storage.
                    length = 0;
                    while ((size = source.read(buf)) != -1) {
                        length += size;
                        target.write(buf, 0, size);
                    }

                    // On success the toast shows the saved path, and the return skips the failure
                    // toast at the end.
                    errorText = getString(R.string.savepic_to) + saveFilePath;
                    ToastUtil.show(AppContextHolder.getAppContext(), errorText, false);

                    // update the show pic in gallery
                    MediaScannerConnection.scanFile(AppContextHolder.getAppContext(), new String[]{saveFilePath}, null, null);
                    return;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // If more bytes were already written than storage now has free, the failure is
                    // reported as lack of space; e.g. length 5000 against an available size of
                    // 2000 gives no_enough_space. Otherwise the generic error stays.
                    if (ScreenUtils.getAvailableStorageSize() < length) {
                        errorText = getString(R.string.no_enough_space);
                    }
                } finally {
                    if (target != null) {
                        try {
                            target.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // No cached file yet, so the picture is reported as not ready.
                errorText = getString(R.string.pic_not_ready_to_save);
            }
            // Reached on every failure path: a missing cache file or a caught exception.
            ToastUtil.show(AppContextHolder.getAppContext(), errorText, false);
        }
    }

    /**
     * viewPager Adapter
     * 适配器
     */
    class PicPagerAdapter extends PagerAdapter {

        /**
         * The same array the activity holds in pics.
         */
        private String[] pics;
        private LayoutInflater inflater;

        PicPagerAdapter(String[] pics) {
            this.pics = pics;
            this.inflater = ShowPicActivity.this.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return pics.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The full URL wins over the thumbnail, and the thumbnail over the bundled failure
            // image. With pics[1] empty and thumbs[1] set, page 1 shows the thumbnail; with both
            // empty, it shows the asset.
            String fileUrl = "asset://com.ralvador.news/images/pic_load_failed.png";
            if (thumbs != null && position < thumbs.length && !TextUtils.isEmpty(thumbs[position])) {
                fileUrl = thumbs[position];
            }
            if (!TextUtils.isEmpty(pics[position])) {
                fileUrl = pics[position];
            }

            // Inflated without a parent; it is attached to the container further down.
            final BigImageView imageView = (BigImageView) inflater.inflate(R.layout.pic, null, false);
            imageView.setImageViewFactory(new ImageViewFactory());
            // A failed load can be retried by tapping the view.
            imageView.setTapToRetry(true);
            // Replaces the default indicator with a circular drawable that getView creates and
            // onProgress updates.
            imageView.setProgressIndicator(new ProgressIndicator(){
                private CircularProgressDrawable progressDrawable;
                private ImageView imageView;

                @Override
                public View getView(final BigImageView parent) {

                    imageView = new ImageView(ShowPicActivity.this);
                    progressDrawable=ImageLoader.createProgressDrawable(ShowPicActivity.this);
                    imageView.setImageDrawable(progressDrawable);
                    return imageView;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(int progress) {
                    // Progress arrives as a percentage, so 45 becomes 0.45 on the drawable. Values
                    // outside 0 to 100, or calls before getView has created the drawable, are
                    // ignored.
                    if(progress>=0&&progress<=100&&progressDrawable!=null){
                        progressDrawable.setProgress(progress/100f);
                        imageView.setImageDrawable(progressDrawable);
                    }
                }

                @Override
                public void onFinish() {


                }
            });
            imageView.showImage(Uri.parse(fileUrl));
            // Tapping the image closes the gallery, just as tapping the pager does.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Keeps a soft reference per position; recreating a page replaces the entry for its
            // position.
            viewMap.put(position, new SoftReference<BigImageView>(imageView));
            // Marks the URL ready as soon as the page exists. When the thumbnail or placeholder
            // was chosen, that URL becomes the key instead of pics[position].
            cache.put(fileUrl, true);
            // Index 0 inserts the view first among the container's children.
            container.addView(imageView, 0);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is removed; the page's cache and viewMap entries stay.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so a page matches only when
            // the view equals that key.
            return view.equals(object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter stores no state for the pager to restore.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

    }

    @Override
    public void finish() {
        // Every exit path here, whether the back key, the back arrow or a tap on the pager or an
        // image, calls finish, so each one plays the exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.show_picture_anim_out);
    }

  private    Map<Integer, SoftReference<BigImageView>> viewMap = new HashMap<>();

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the back arrow closes the screen through this listener.
        if (v.getId() == R.id.back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean fullSlide() {
        // Always reports false to the base class for full-screen sliding.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Logs the key press to the NBS agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Like onStart and onStop below, this reports the lifecycle step to the NBS agent around
        // the super call and keeps the default behaviour.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
