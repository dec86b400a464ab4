/*
 * Hosts a feed ad in expressLayout and records its exposure. setupView binds a model and resets
 * the attach flag. It then sizes the container from ad_size, registers this view for attach
 * callbacks, and picks one of four renderers by the model's origin string. Once an item has stayed
 * attached one second, the model is recorded with the view's size. A later detach marks the model
 * gone, so further attach callbacks no longer record it.
 */
package com.ralvador.ads.sdk.ui.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.base.AdsItemAttachListener;
import com.ralvador.ads.sdk.base.AdsRelativeLayout;
import com.ralvador.ads.sdk.dqdrenderer.GdtDqdRenderer;
import com.ralvador.ads.sdk.dqdrenderer.JrttDqdRenderer;
import com.ralvador.ads.sdk.gm.render.GmDislikeRenderer;
import com.ralvador.ads.sdk.ks.render.KsRenderer;
import com.ralvador.ads.sdk.model.AdsModel;

import com.alvoro.core.Logger2;

public class AdsNativeFeedExpressView extends AdsRelativeLayout implements AdsItemAttachListener {

    /**
     * Container sized from ad_size. clearView removes its children when the bound model has no
     * platform ad.
     */
    public FrameLayout expressLayout;
    private View divider;
    private AdsModel mAdsModel;
    /**
     * True once the one-second attach callback has fired for the current model. setupView resets
     * it so that an early detach never marks a newly bound model gone.
     */
    private boolean hasAttached = false;

    public void clearView() {
        Logger2.log(TAG,"clearView");
        expressLayout.removeAllViews();
    }

    private static final String TAG = "AdsFeedExpressView";

    public AdsNativeFeedExpressView(Context context) {
        this(context, null);
    }

    public AdsNativeFeedExpressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsNativeFeedExpressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        expressLayout = findViewById(R.id.express_layout);
        divider = findViewById(R.id.divider);
    }

    @Override
    public void onItemAttachOverOneSecond() {
        Logger2.log(TAG,"onItemAttachOverOneSecond " + (mAdsModel != null ? mAdsModel.is_gone : "null"));
        // The flag is set even when the model is already gone, so the next detach still finds it
        // true.
        hasAttached = true;
        if(mAdsModel != null && !mAdsModel.is_gone){
            // The view's current width and height in pixels are stored as strings before
            // recording, and the shared hasAdShown flag is then set.
            mAdsModel.setWidth(String.valueOf(getWidth()));
            mAdsModel.setHeight(String.valueOf(getHeight()));
            DQDAds.recordAdsModel(mAdsModel);
            DQDAds.hasAdShown = true;
        }
    }

    @Override
    public void onItemDetach(long duration) {
        Logger2.log(TAG,"onItemDetach " +  (mAdsModel != null ? mAdsModel.is_gone : "null"));
        // Only a view that has had at least one one-second attach since its model was bound flags
        // its model gone on detach. After that, later attach callbacks skip recording it.
        if(hasAttached && mAdsModel != null){
            mAdsModel.is_gone = true;
        }
    }

    public void setupView(AdsModel adsModel, boolean showDivider) {
        mAdsModel = adsModel;
        hasAttached = false;
        // A null model, or one with none of the four platform ad models, clears the container and
        // skips sizing, registration and rendering.
        if(mAdsModel == null || (mAdsModel.getJrttAdsModel() == null && mAdsModel.getGdtAdsModel() == null && mAdsModel.getGmAdsModel() == null && mAdsModel.getKsAdsModel() == null)){
            clearView();
        }else{
            // Without ad_size the container fills the parent's width and wraps its content's
            // height.
            if(TextUtils.isEmpty(mAdsModel.ad_size)){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expressLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                expressLayout.setLayoutParams(layoutParams);
            }else{
                // ad_size is "width*height" in dp, split on a literal asterisk. Example: "300*250"
                // gives dp2px(300) by dp2px(250). Any other part count leaves the params
                // unchanged, and non-integer parts make parseInt throw NumberFormatException.
                String[] split = mAdsModel.ad_size.split("\\*");
                if(split.length == 2){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) expressLayout.getLayoutParams();
                    layoutParams.width = AdsUtils.dp2px(DQDAds.context, Integer.parseInt(split[0]));
                    layoutParams.height = AdsUtils.dp2px(DQDAds.context, Integer.parseInt(split[1]));
                    expressLayout.setLayoutParams(layoutParams);
                }
            }

            // This view is its own listener for the attach and detach callbacks that drive
            // exposure recording.
            addAdsItemDttachListener(this);

            divider.setVisibility(showDivider ? VISIBLE : GONE);

            // Dispatch uses the exact origin string. An unmatched origin leaves the container
            // sized but renders nothing.
            if (TextUtils.equals(mAdsModel.getOrigin(), "jrttm")) {
                // Picking any dislike option forwards to the feedback listener when one is set.
                // Cancel and show do nothing.
                JrttDqdRenderer jrttDqdRenderer = new JrttDqdRenderer(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (onFeedbackAdClickedListener != null) {
                            onFeedbackAdClickedListener.onFeedbackClicked();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
                jrttDqdRenderer.render(mAdsModel.getJrttAdsModel(), this);
            } else if (TextUtils.equals(mAdsModel.getOrigin(), "gdtm")) {
                // This renderer and the one for "ksm" take the feedback listener directly instead
                // of a dislike callback.
                GdtDqdRenderer gdtDqdRenderer = new GdtDqdRenderer(onFeedbackAdClickedListener);
                gdtDqdRenderer.render(mAdsModel.getGdtAdsModel(), this);
            } else if(TextUtils.equals(mAdsModel.getOrigin(), "gromore")){
                Logger2.log(TAG,"-------gmm------");
                // Same forwarding as in the "jrttm" branch, here for the mediated model.
                GmDislikeRenderer gmDislikeRenderer = new GmDislikeRenderer(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        if (onFeedbackAdClickedListener != null) {
                            onFeedbackAdClickedListener.onFeedbackClicked();
                        }

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onShow() {

                    }
                });

                gmDislikeRenderer.render(mAdsModel.getGmAdsModel(), this);
            } else if (TextUtils.equals(mAdsModel.getOrigin(), "ksm")){
                KsRenderer ksRenderer = new KsRenderer(onFeedbackAdClickedListener);
                ksRenderer.render(mAdsModel.getKsAdsModel(), this);
            }
        }

    }
}
