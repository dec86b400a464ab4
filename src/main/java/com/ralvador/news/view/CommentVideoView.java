/*
 * Shows one attached video or parsed link in a comment composer: a thumbnail, a duration label, a
 * compress-progress label and a parse-status label. A caller passes a ThumbModel to setVideo or
 * setParse. In parse mode the overlays switch to status text and the registered OnCompressListener
 * gets onReady. After that, progress can be pushed with setCompressProgress and the finished file
 * with setCompressed, which stores the new source and redraws in normal mode. The delete icon
 * opens a confirm dialog whose confirm path runs cancel. Tapping the play icon opens the source,
 * or the local path if no source is set, either through the app's scheme router or through an
 * external viewer.
 */
package com.ralvador.news.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.annotation.MainThread;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.core.AppContextHolder;
import router.SchemeRouter;
import com.ralvador.news.model.ThumbModel;
import com.ralvador.news.util.TimeFormatUtil;
import com.ralvador.news.util.ToastUtil;
import com.ralvador.news.util.ThumbModelStore;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.text.ParseException;

@NBSInstrumented
public class CommentVideoView extends RelativeLayout implements View.OnClickListener {
    private UnifyImageView mVideoView;
    private ImageView mPlayIcon;
    private TextView mCompressView;
    private TextView mParseView;
    private TextView mTimeView;
    private ThumbModel mModel;
    private Context mContext;
    /**
     * Set to true by cancel() only when a video was attached. setCancel lets callers change it,
     * and callers read it through isCancel().
     */
    private boolean isCancel;

    /**
     * Also resets the progress label to 0 percent. It needs onFinishInflate to have run, because
     * the label is looked up there.
     */
    public void setCancel(boolean cancel) {
        mCompressView.setText(getResources().getString(R.string.video_compress, 0));
        isCancel = cancel;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * The only constructor, so the view is meant to be inflated from XML. Its children are looked
     * up later, in onFinishInflate.
     */
    public CommentVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The child views exist only once inflation has finished, so lookups wait until here. Every
     * setter that touches these fields must be called after this point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mVideoView = (UnifyImageView) findViewById(R.id.video);

        findViewById(R.id.iv_delete).setOnClickListener(this);
        mPlayIcon = (ImageView) findViewById(R.id.video_play);
        mCompressView = (TextView) findViewById(R.id.iv_video_cover);
        mTimeView = (TextView) findViewById(R.id.iv_video_time);
        mParseView = (TextView) findViewById(R.id.tv_parse);
        mPlayIcon.setOnClickListener(this);
    }

    /**
     * Does nothing when no model is set, for example after cancel cleared it. Otherwise it records
     * the compressed path as the source and re-renders with parse false, which hides both status
     * labels and shows the play icon and duration again.
     */
    public void setCompressed(String path) {
        if (mModel != null) {
            mModel.setSource(path);
            ThumbModelStore.save(mModel);
            setVideo(false, mModel);
        }
    }

    /**
     * The progress value fills the video_compress format string.
     */
    @MainThread
    public void setCompressProgress(int progress) {
        if (mCompressView != null) {
            mCompressView.setText(getResources().getString(R.string.video_compress, progress));
        }
    }

    /**
     * Type 1 counts as a video, and so does any model with a nonzero drawable resource, whatever
     * its type.
     */
    public boolean hasVideo() {
        return mModel != null && (1 == mModel.getType() || mModel.imageResource != 0);
    }

    public boolean hasLink() {
        return mModel != null && 2 == mModel.getType();
    }

    public void setParse(boolean parse, ThumbModel thumbModel) {
        setVideo(parse, thumbModel);

    }

    /**
     * A null model is ignored and the previous state stays. Parse mode hides the play icon and
     * duration, then shows the progress label for videos or the loading label for links. Normal
     * mode hides both status labels. For the thumbnail, a link loads getThumb; otherwise a nonzero
     * drawable resource is used before the local file at getPath. A model that is neither keeps
     * the old image.
     */
    public void setVideo(boolean parse, ThumbModel thumbModel) {
        if (thumbModel != null) {
            mModel = thumbModel;
            setVisibility(View.VISIBLE);
            mPlayIcon.setVisibility(parse ? View.GONE : VISIBLE);
            mTimeView.setVisibility(parse ? View.GONE : VISIBLE);
            mCompressView.setVisibility(parse && hasVideo() ? VISIBLE : View.GONE);
            mParseView.setVisibility(parse && hasLink() ? VISIBLE : View.GONE);
            if (hasLink()) {
                mParseView.setText(getResources().getString(R.string.video_parse_loading));
                mVideoView.setImageURI(thumbModel.getThumb());
            } else if (hasVideo() || thumbModel.imageResource != 0) {
                if (thumbModel.imageResource != 0) {
                    mVideoView.setImageResource(thumbModel.imageResource);
                } else {
                    mVideoView.setImageURI(Uri.fromFile(new File(thumbModel.getPath())));
                }
            }
            // Duration is treated as seconds and widened to long milliseconds before formatting,
            // so 75 becomes 75000. A zero duration or a ParseException shows the unknown string
            // instead.
            try {
                mTimeView.setText(thumbModel.getDuration() == 0 ? mContext.getString(R.string.un_know) : TimeFormatUtil.formatTime(thumbModel.getDuration() * 1000L, "mm:ss"));
            } catch (ParseException e) {
                mTimeView.setText(mContext.getString(R.string.un_know));
                e.printStackTrace();
            }
            // Fires only in parse mode and only when a listener is set. setCompressed redraws with
            // parse false, so it does not trigger this again.
            if (parse && mOnCompressListener != null) {
                mOnCompressListener.onReady(thumbModel);
            }
        }
    }

    public void showVideoTime(boolean show) {
        if (mTimeView != null) {
            mTimeView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Confirming runs cancel(); dismissing does nothing. The content and button texts are applied
     * after show().
     */
    private void showDelDialog() {
        FavConfirmDialog dialog = new FavConfirmDialog(mContext, new FavConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onConfirm(View view) {
                cancel();
            }

            @Override
            public void onCancel(View view) {
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        dialog.show();
        // FLAG_ALT_FOCUSABLE_IM changes how the dialog window interacts with the input method.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        dialog.setContent(mContext.getString(R.string.dialog_delete_video));
        dialog.setConfirm(mContext.getString(R.string.ok));
    }

    /**
     * onCancel is called only for a video, and without a null check, so a listener must be
     * registered before a video can be cancelled. Links are simply hidden. Clearing the model
     * afterwards makes hasVideo and hasLink return false.
     */
    public void cancel() {
        if (hasVideo()) {
            isCancel = true;
            mOnCompressListener.onCancel();
        }
        mCompressView.setText(getResources().getString(R.string.video_compress, 0));
        this.setVisibility(View.GONE);
        clearData();
    }

    public ThumbModel getVideoData() {
        return mModel;
    }

    public void clearData() {
        mModel = null;
    }

    /**
     * The tracking enter and exit hooks bracket the dispatch to the delete icon or the play icon.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.iv_delete) {
            showDelDialog();
        } else if (v.getId() == R.id.video_play) {
            play();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A source set by setCompressed takes priority over the original path. An empty result opens
     * nothing.
     */
    private void play() {
        if (mModel != null) {
            String path;
            if (TextUtils.isEmpty(mModel.getSource())) {
                path = mModel.getPath();
            } else {
                path = mModel.getSource();
            }

            if (!TextUtils.isEmpty(path)) {
                // Matches both http and https. The path is appended to the app's url scheme, and a
                // null intent from the router is ignored.
                if (path.startsWith("http")) {
                    String url = "ralvador:///url/"+path;
                    Intent intent = SchemeRouter.getInstance().parseIntent(mContext, url);
                    if (intent != null) {
                        mContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("file://" + path);
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(AppContextHolder.getContext(), "com.ralvador.news.provider", new File(path));
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    intent.setDataAndType(uri, mModel.getVideoType());
                    try {
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        // Reached when no app can handle the video type; a toast appears instead
                        // of a crash.
                        ToastUtil.show(mContext.getString(R.string.player_empty));
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public interface OnCompressListener {
        void onReady(ThumbModel thumbModel);

        void onCancel();
    }

    /**
     * Holds a single listener, which each setCompressOnListener call replaces.
     */
    private OnCompressListener mOnCompressListener;

    public void setCompressOnListener(final OnCompressListener listener) {
        this.mOnCompressListener = listener;
    }
}
