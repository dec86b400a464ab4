/*
 * Shows a full-width popup in which the user picks why they dislike an ad, using two three-column
 * grids filled from the cached negative-feedback config. Call setData first: it loads that config,
 * stores the report model and fills both adapters, and showPopWindow returns without showing while
 * no config is held. showPopWindow places the window above or below the anchor, depending on which
 * half of the screen the anchor is in. Tapping a feedback reason writes it into the report model's
 * fbtype, sends a GET report, dismisses and then notifies the listener. Tapping a no-ad reason
 * opens its scheme, if any, and dismisses.
 */
package com.ralvador.ads.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvador.ads.sdk.AdsNegativeCache;
import com.ralvador.ads.sdk.AdsUtils;
import com.ralvador.ads.sdk.LabelStyler;
import com.ralvador.ads.sdk.DQDAds;
import com.ralvador.ads.sdk.R;
import com.ralvador.ads.sdk.model.AdsModel;
import com.ralvador.ads.sdk.model.AdsNegativeModel;
import com.ralvador.ads.sdk.model.AdsNegativeReportModel;
import com.ralvador.ads.sdk.model.NoAdReasonModel;
import com.ralvador.library.perseus.compat.Request;
import com.ralvador.library.perseus.compat.StringRequest;
import com.ralvador.library.perseus.compat.VolleyError;
import com.ralvador.news.view.UnifyImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import imageuri.ImageUriUtil;

/**
 * 广告反馈弹出框
 */
@NBSInstrumented
public class FeedbackAdWindow extends BasePopupWindowWithMask {
    private final Activity mContext;
    private final RelativeLayout contentView;
    private final FeedbackTypeAdapter myAdapter;
    private final NoAdReasonAdapter myAdapter1;
    private final ImageView upArrowIcon;
    private final ImageView downArrowIcon;
    private final TextView title1;
    /**
     * Report being built for the current ad; a tapped reason is written into its fbtype, and
     * reportFeedBackAd sends nothing while it is null.
     */
    private AdsNegativeReportModel reportModel;
    /**
     * Config read from AdsNegativeCache in setData; while it is null, showPopWindow shows nothing.
     */
    private AdsNegativeModel adsNeFeedbackModel;
    private FeedbackAdListener mListener;
    /**
     * Feedback reasons from the config; in showPopWindow its length sets how many grid rows to
     * allow for when the window opens above the anchor.
     */
    private String[] mList;

    @SuppressLint("UseCompatLoadingForDrawables")
    public FeedbackAdWindow(Activity context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.ads_feedback_view, null, false);
        setContentView(rootView);
        setWidth(LabelStyler.getScreenWidth(mContext));
        upArrowIcon = rootView.findViewById(R.id.up_arrow_icon);
        title1 = rootView.findViewById(R.id.title1);
        ImageView tvClose = rootView.findViewById(R.id.feedback_close);
        downArrowIcon = rootView.findViewById(R.id.down_arrow_icon);
        contentView = rootView.findViewById(R.id.content_view);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        // Both adapters start empty, and setData gives them their lists later.
        myAdapter = new FeedbackTypeAdapter(mContext, null);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(myAdapter);

        RecyclerView recyclerView1 = rootView.findViewById(R.id.recycler_view_no_ad);
        myAdapter1 = new NoAdReasonAdapter(mContext, null);
        recyclerView1.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView1.setAdapter(myAdapter1);

        setOutsideTouchable(true);
        setFocusable(true);

        setAnimationStyle(R.style.home_pop_dialog_anim_center);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.ads_transparent));

        modifyActivityAlpha(0.5f);

        // The close button only dismisses the window; no report is sent.
        tvClose.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * h5页面跳转
     */
    private void jumpWebActivity(String webPage) {
        // The host app's callback turns the page into an Intent; if it returns null, nothing is
        // opened.
        Intent intent = DQDAds.adsCallback.getSchemeIntent(mContext, webPage, null);
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * 不看广告原因列表
     */
    @NBSInstrumented
    class NoAdReasonAdapter extends RecyclerView.Adapter<NoAdReasonAdapter.NoAdReasonViewHolder> {
        private final Context context;
        private List<NoAdReasonModel> reasons;

        public NoAdReasonAdapter(Context context, List<NoAdReasonModel> reasons) {
            this.context = context;
            this.reasons = reasons;
        }

        @Override
        public void onBindViewHolder(NoAdReasonViewHolder reasonViewHolder, int position) {
            // Before setData has run, the list is null and getItemCount is 0, so this only guards
            // a bind with no data.
            if (reasons == null) {
                return;
            }
            NoAdReasonModel model = reasons.get(position);

            // Both views are hidden first so a recycled holder does not keep the previous item's
            // image or text; an unknown type or an empty value leaves the cell blank.
            reasonViewHolder.textView.setVisibility(View.GONE);
            reasonViewHolder.imageView.setVisibility(View.GONE);

            if (model != null) {
                if ("image".equals(model.getType())) {
                    String iconUrl = model.getImage_url();
                    if (!TextUtils.isEmpty(iconUrl)) {
                        reasonViewHolder.imageView.setImageURI(ImageUriUtil.parse(iconUrl));
                        reasonViewHolder.imageView.setVisibility(View.VISIBLE);
                    }
                } else if ("text".equals(model.getType())) {
                    String text = model.getText();
                    if (!TextUtils.isEmpty(text)) {
                        reasonViewHolder.textView.setText(text);
                        reasonViewHolder.textView.setVisibility(View.VISIBLE);
                    }
                }
                // The click handler is attached whenever the model is non-null, even when the cell
                // ends up blank.
                reasonViewHolder.itemView.setOnClickListener(v -> onReasonClicked(model, v));
            }
        }

        @Override
        public NoAdReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ads_no_ad_item_feedback, parent, false);
            return new NoAdReasonViewHolder(view);
        }

        @SensorsDataInstrumented
        private void onReasonClicked(NoAdReasonModel model, View view) {
            // With an empty scheme, the tap only dismisses the window.
            String webUrl = model.getScheme();
            if (!TextUtils.isEmpty(webUrl)) {
                jumpWebActivity(webUrl);
            }
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        public int getItemCount() {
            return reasons == null ? 0 : reasons.size();
        }

        public void setData(List<NoAdReasonModel> reasons) {
            this.reasons = reasons;
        }

        class NoAdReasonViewHolder extends RecyclerView.ViewHolder {
            TextView textView;
            UnifyImageView imageView;

            public NoAdReasonViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.text_item);
                imageView = itemView.findViewById(R.id.image_item);
            }
        }
    }

    /**
     * 点击事件上报
     */
    private void reportFeedBackAd(Context context) {
        if (reportModel == null) {
            return;
        }
        // tt is the current time in whole seconds, for example 1700000000123 ms becomes
        // 1700000000.
        StringBuilder linkUrl = new StringBuilder("https://voc.ads.example/ad/negative-feedback?tt=" + (System.currentTimeMillis() / 1000));
        // The shared public parameters are merged with the report fields and clientip, so a report
        // field replaces a public parameter of the same key.
        Map<String, String> publicParams = AdsUtils.getPublicParams(context, DQDAds.getAppKey());
        publicParams.put("fbtype", reportModel.fbtype);
        publicParams.put("pgid", reportModel.pgid);
        publicParams.put("position", reportModel.position);
        publicParams.put("cid", reportModel.cid);
        publicParams.put("title", reportModel.title);
        publicParams.put("description", reportModel.description);
        publicParams.put("origin", reportModel.origin);
        publicParams.put("clientip", DQDAds.getClientIp());
        publicParams.put("rid", reportModel.rid);

        Set<String> set = publicParams.keySet();
        String value;
        for (String key : set) {
            if (!TextUtils.isEmpty(key)) {
                // A null or empty value is still sent, as "key=", while an entry with an empty key
                // is dropped entirely; for example a title of "a b" is appended as "&title=a+b".
                if (TextUtils.isEmpty(publicParams.get(key))) {
                    value = "";
                } else {
                    try {
                        value = URLEncoder.encode(publicParams.get(key), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        value = "";
                    }
                }

                linkUrl.append("&").append(key).append("=").append(value);
            }
        }
        // Each non-empty picture adds another "images=" pair, so the same key can repeat. Values
        // are URL encoded.
        if (reportModel.images != null) {
            for (int index = 0; index < reportModel.images.size(); index++) {
                AdsModel.AdSourceModel.ImageModel imageModel = reportModel.images.get(index);
                if (imageModel != null && !TextUtils.isEmpty(imageModel.pic)) {
                    try {
                        linkUrl.append("&").append("images").append("=").append(URLEncoder.encode(imageModel.pic, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        // If encoding fails, only that image is left out and the rest of the URL
                        // is still sent.
                        e.printStackTrace();
                    }
                }
            }
        }
        // The reply and any error are only logged, so the popup never waits for or reacts to the
        // report.
        Request<String> request = new StringRequest(linkUrl.toString(),
                s -> DQDAds.log("reportFeedBackAd onResponse:" + s),
                (VolleyError volleyError) -> DQDAds.log("reportFeedBackAd onErrorResponse:" + volleyError));
        request.setHeaders(DQDAds.getHeaders());
        DQDAds.addRequest(request);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void modifyActivityAlpha(float alpha) {
    }

    @Override
    protected int initWidth() {
        return LabelStyler.getScreenWidth(context);
    }

    @Override
    protected int initHeight() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    public void setData(AdsNegativeReportModel reportModel) {
        // The config is read again from the cache on every call, so the newest cached lists are
        // used.
        adsNeFeedbackModel = AdsNegativeCache.getNegativeModel(mContext);
        this.reportModel = reportModel;
        // Without a report list there is nothing to choose from, so the window dismisses itself
        // instead of filling the grids.
        if (adsNeFeedbackModel != null && adsNeFeedbackModel.report_list != null) {
            mList = adsNeFeedbackModel.report_list;
            myAdapter.setReasons(mList);

            List<NoAdReasonModel> temp = adsNeFeedbackModel.no_ad_reasons;
            myAdapter1.setData(temp);
        } else {
            dismiss();
        }
    }

    /**
     * 反馈点击事件
     */
    public interface FeedbackAdListener {
        void onFeedbackClicked();
    }


    public void setFeedbackAdClickedListener(FeedbackAdListener listener) {
        this.mListener = listener;
    }

    public void showPopWindow(View anchor) {
        // Guards against showPopWindow being called before setData has found a config.
        if (adsNeFeedbackModel == null) {
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int mScreenHeight = LabelStyler.getScreenHeight(mContext);

        // The no-ad section title appears only when the config has a non-empty no_ad_scheme.
        if (TextUtils.isEmpty(adsNeFeedbackModel.no_ad_scheme)) {
            title1.setVisibility(View.GONE);
        } else {
            title1.setVisibility(View.VISIBLE);
        }

        // location[1] is the anchor's top y on screen; if that lies below mid-screen, the window
        // opens above the anchor with a down arrow, otherwise it opens at the anchor with an up
        // arrow.
        if (location[1] > mScreenHeight / 2) {
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int mShowViewHeight;
            if (mList != null) {
                // Rows are the reason count divided by 3, rounded up; for example, 7 reasons give
                // 1 + 2 = 3 rows, so tt1 = dip2px(108) and the window's y is location[1] -
                // dip2px(140) - tt1.
                mShowViewHeight = (mList.length % 3 > 0 ? 1 : 0) + mList.length / 3;
            } else {
                mShowViewHeight = 1;
            }
            int tt1 = LabelStyler.dip2px(mContext, 36 * mShowViewHeight);
            int tt2 = LabelStyler.dip2px(mContext, 140.0f);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] - tt2 - tt1);
            upArrowIcon.setVisibility(View.GONE);
            downArrowIcon.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams downArrowParams = (LinearLayout.LayoutParams) downArrowIcon.getLayoutParams();
            // The arrow's left margin follows the anchor's x minus 25 px, so it points at the
            // anchor in a window that starts at x = 0.
            downArrowParams.leftMargin = location[0] - 25;
            downArrowIcon.setLayoutParams(downArrowParams);
        } else {
            // The window's top is placed at the anchor's top y, not below the anchor's bottom
            // edge.
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1]);
            downArrowIcon.setVisibility(View.GONE);
            upArrowIcon.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams upArrowParams = (LinearLayout.LayoutParams) upArrowIcon.getLayoutParams();
            upArrowParams.leftMargin = location[0] - 25;
            upArrowIcon.setLayoutParams(upArrowParams);
        }
    }

    /**
     * 点击反馈原因处理事件
     */
    class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.FeedbackTypeViewHolder> {
        private final Context context;
        private String[] reasons;

        public FeedbackTypeAdapter(Context context, String[] reasons) {
            this.context = context;
            this.reasons = reasons;
        }

        @Override
        public void onBindViewHolder(FeedbackTypeViewHolder reasonViewHolder, int position) {
            // This is only reached when getItemCount is above 0, so reasons is non-null here.
            reasonViewHolder.reasonText.setText(reasons[position]);
        }

        @Override
        public FeedbackTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.ads_item_feedback, parent, false);
            return new FeedbackTypeViewHolder(view);
        }

        public void setReasons(String[] reasons) {
            this.reasons = reasons;
        }

        @Override
        public int getItemCount() {
            return reasons == null ? 0 : reasons.length;
        }

        @NBSInstrumented
        class FeedbackTypeViewHolder extends RecyclerView.ViewHolder {
            TextView reasonText;

            public FeedbackTypeViewHolder(View itemView) {
                super(itemView);
                reasonText = itemView.findViewById(R.id.text_item);
                // Only the text view is clickable, not the whole cell.
                reasonText.setOnClickListener(this::onItemClicked);
            }

            @SensorsDataInstrumented
            private void onItemClicked(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                // This relies on setData having stored a non-null report model; the tapped text
                // becomes fbtype before the report URL is built.
                reportModel.fbtype = reasonText.getText().toString();
                reportFeedBackAd(context);
                dismiss();
                // The listener is told only after the report is queued and the window is
                // dismissed.
                if (mListener != null) {
                    mListener.onFeedbackClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    }
}
