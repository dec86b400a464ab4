/*
 * Text chat row that can show an image, animated or still, below its text. After the base initView
 * it sets a shared default width of 70% of the screen, finds the image layout and the content
 * layout, and sends content-layout clicks to the listener. setupView runs the base binding, then
 * replaces the text color and lays out the image. The image width is the subclass limit or the
 * default, the height follows the image's aspect ratio, and the top margin depends on whether the
 * message has text.
 */
package com.ralvador.news.view.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ralvador.news.model.MessageModel;
import com.ralvador.news.util.DensityUtil;
import com.ralvador.news.view.GifSimpleDraweeLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public abstract class AbsChatGraphicView extends AbsChatTextView {

    /**
     * Static, so it is shared by every instance and computed once from the display metrics of the
     * first instance that initializes.
     */
    protected static int sDefaultWidth;

    protected GifSimpleDraweeLayout mGifSimpleDraweeLayout;
    protected View mContentLayout;

    public AbsChatGraphicView(Context context) {
        super(context);
    }

    public AbsChatGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsChatGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        if (sDefaultWidth == 0) {
            // For example, a screen 1080 px wide gives (int)(1080 * 0.7) = 756.
            sDefaultWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.7);
        }
        mGifSimpleDraweeLayout = (GifSimpleDraweeLayout) findViewById(getUnifyImageViewResId());
        mContentLayout = findViewById(getContentLayoutResId());
        if (mContentLayout != null) {
            mContentLayout.setOnClickListener(this);
        }
    }

    @Override
    public View getContentLayout() {
        // Overrides the base method, so the base setupView applies the content background to this
        // layout and not to the text view.
        return mContentLayout;
    }

    public abstract int getUnifyImageViewResId();

    public abstract int getContentLayoutResId();

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId() == getContentLayoutResId()) {
            if (mIChatViewListener != null) {
                mIChatViewListener.onContentClicked(v, mMessageModel);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public abstract int getImageLimitWidth();

    @Override
    public void setupView(MessageModel model) {
        super.setupView(model);
        if (model == null) {
            return;
        }
        // A fixed color replaces the base selection, including any value set through
        // setContentTextViewColor.
        mContentTextView.setTextColor(0xff16b13a);
        setupGifLayout(model);
    }

    public void setupGifLayout(MessageModel model) {
        final MessageModel.ImageEntity image = model.image;
        if (image != null && !TextUtils.isEmpty(image.url)) {
            mGifSimpleDraweeLayout.setVisibility(View.VISIBLE);
            // The listener is passed again on each bind, so the image layout always reports to the
            // current listener.
            mGifSimpleDraweeLayout.setIChatGraphicViewListener(mIChatViewListener);
            int imageLimitWidth = getImageLimitWidth();
            // A limit of 0 from the subclass means it sets no limit, so the shared 70%-of-screen
            // default is used.
            if (imageLimitWidth == 0) {
                imageLimitWidth = sDefaultWidth;
            }
            mGifSimpleDraweeLayout.setupView(image.url, imageLimitWidth, getImageHeight(image, imageLimitWidth), isGifImage(image.type));
            // This cast needs the image layout's parent to supply LinearLayout params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGifSimpleDraweeLayout.getLayoutParams();
            if (layoutParams != null) {
                // No top margin when the message has no text. Otherwise a 10 dp gap separates the
                // image from the text above it.
                if (TextUtils.isEmpty(model.message)) {
                    layoutParams.topMargin = 0;
                } else {
                    layoutParams.topMargin = DensityUtil.dip2px(getContext(), 10.0F);
                }
                mGifSimpleDraweeLayout.setLayoutParams(layoutParams);
            }
        } else {
            mGifSimpleDraweeLayout.setVisibility(View.GONE);
        }
    }

    private boolean isGifImage(String type) {
        return TextUtils.isEmpty(type) ? false : type.equalsIgnoreCase("gif");
    }

    private int getImageHeight(MessageModel.ImageEntity image, int imageWidth) {
        // A width of 0 would divide by zero, so the image is drawn square at the limit width.
        if (image.width == 0) {
            return imageWidth;
        }
        // Multiplying before dividing keeps integer precision. For example, a 400×300 image at
        // width 756 gives 300*756/400 = 567.
        return image.height * imageWidth / image.width;
    }
}
