/*
 * Row for a studio message with an optional image, a timestamp and optional text, using fixed
 * layout ids. setupGifLayout shows the image at a width limit and scales its height from the
 * image's aspect ratio, then sets the time and the text. The limit is the measured width when
 * initLimitWidth has found one, otherwise 70% of the screen. initLimitWidth measures after layout
 * and runs a callback once it has a positive width, so the caller can bind again at that width.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.news.model.ChatStudioMessageModel;
import com.ralvador.news.util.ChatUserNameBinder;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.GifSimpleDraweeLayout;
import com.alvoro.core.DateUtil;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ChatStudioGraphicView extends LinearLayout implements View.OnClickListener {

    private IChatViewListener mIChatViewListener;

    /**
     * Static and shared by every instance. It is set once from the first instance's display
     * metrics.
     */
    protected static int sDefaultWidth;
    /**
     * Stays 0 until initLimitWidth finds a positive measured width. Until then the shared default
     * is used.
     */
    private int mLimitWidth;

    protected GifSimpleDraweeLayout mGifSimpleDraweeLayout;
    private TextView mTimeView;
    private TextView mContentView;

    public ChatStudioGraphicView(Context context) {
        this(context, null);
    }

    public ChatStudioGraphicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatStudioGraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    protected void initView() {
        if (sDefaultWidth == 0) {
            sDefaultWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        }
        mGifSimpleDraweeLayout = (GifSimpleDraweeLayout) findViewById(R.id.simple_gif_layout);
        mContentView = (TextView)findViewById(R.id.content);
        mTimeView = (TextView)findViewById(R.id.time);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setupView(ChatStudioMessageModel model) {
        // All binding happens in setupGifLayout.
        setupGifLayout(model);
    }

    public void setChatViewlistener(IChatViewListener mIChatViewListener){
        this.mIChatViewListener = mIChatViewListener;
    }

    public void setupGifLayout(ChatStudioMessageModel model) {
        // The model must be non-null, because model.image is read here without a check.
        final ChatStudioMessageModel.ImageEntity image = model.image;
        if (image != null && !TextUtils.isEmpty(image.url)) {
            mGifSimpleDraweeLayout.setVisibility(View.VISIBLE);
            mGifSimpleDraweeLayout.setIChatGraphicViewListener(mIChatViewListener);
            int imageLimitWidth = mLimitWidth;
            if (imageLimitWidth == 0) {
                imageLimitWidth = sDefaultWidth;
            }
            boolean gifImage = isGifImage(image.type);
            // When the type is not "gif", a URL that ends in "gif" in any case counts as animated.
            // For example, type "" with url "x.GIF" gives true.
            if(!gifImage){
                gifImage = image.url.toLowerCase().endsWith("gif");
            }
            mGifSimpleDraweeLayout.setupView(image.url, imageLimitWidth, getImageHeight(image, imageLimitWidth), gifImage);
            // This cast needs the image layout's parent to supply RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGifSimpleDraweeLayout.getLayoutParams();
            if(layoutParams == null){
                // Returning here also skips the time and text binding below.
                return;
            }
            if (TextUtils.isEmpty(model.text)) {
                layoutParams.topMargin = 0;
            } else {
                // A top margin of 0 when there is no text, and 10 dp when there is.
                layoutParams.topMargin = DensityUtil.dip2px(getContext(), 10.0F);
            }
            mGifSimpleDraweeLayout.setLayoutParams(layoutParams);
        } else {
            mGifSimpleDraweeLayout.setVisibility(View.GONE);
        }

        // The time is set whether or not there is an image.
        mTimeView.setText(DateUtil.formatTimestamp(model.timestamp));

        if(!TextUtils.isEmpty(model.text)){
            mContentView.setVisibility(View.VISIBLE);
            // The text is trimmed before ChatUserNameBinder formats it.
            ChatUserNameBinder.setContentText(getContext(), mContentView, model.text.trim());
        }else {
            mContentView.setText("");
            mContentView.setVisibility(View.GONE);
        }
    }

    private boolean isGifImage(String type) {
        return TextUtils.isEmpty(type) ? false : type.equalsIgnoreCase("gif");
    }

    private int getImageHeight(ChatStudioMessageModel.ImageEntity image, int imageWidth) {
        // A width of 0 would divide by zero, so the image is drawn square at the limit width.
        if (image.width == 0) {
            return imageWidth;
        }
        return image.height * imageWidth / image.width;
    }

    public void initLimitWidth(final Runnable callback) {
        // post() runs after the pending layout pass, so the measured width is ready. The inner
        // check stops a second posted run from measuring again. If the width is still 0, the
        // callback does not run and nothing retries.
        if (mLimitWidth <= 0) {
            post(new Runnable() {
                @Override public void run() {
                    if (mLimitWidth <= 0) {
                        mLimitWidth = mGifSimpleDraweeLayout.getMeasuredWidth();
                        if (mLimitWidth > 0) {
                            callback.run();
                        }
                    }
                }
            });
        }
    }
}
