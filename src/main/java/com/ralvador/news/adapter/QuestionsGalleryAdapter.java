/*
 * Binds a list of question cards into a RecyclerView, each card sized to half the screen width
 * less 24dp. setData supplies the list along with a tab id and an outer position, and triggers a
 * full redraw. onCreateViewHolder fixes the card width, and onBindViewHolder fills in the
 * thumbnail, the title, the secondary title and the answer label. A tap on a card with a scheme
 * opens that scheme through SchemeRouter and reports the tap to EventTracker and ClickStatUtils,
 * using the stored tab id and outer position.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import router.SchemeRouter;
import com.ralvador.news.IAppPage;
import com.ralvador.news.model.NewsQuestionModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.ClickStatUtils;
import com.ralvador.news.util.DensityUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.stats.EventTracker;
import com.ralvador.news.util.stats.PageTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class QuestionsGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<NewsQuestionModel> mList;
    private Context mContext;
    private String mTabId;
    /**
     * Outer position given to setData, sent as the last tracking argument; separate from each
     * card's own adapter position.
     */
    private int mPosition;
    /**
     * Read once at construction, so a later width change does not resize new cards.
     */
    private int mScreenWidth;

    public QuestionsGalleryAdapter(Context context) {
        this.mContext = context;
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The tab id is stored as text by concatenation, e.g. 12 becomes "12", and every bound card is
     * redrawn.
     */
    public void setData(List<NewsQuestionModel> list, long tabId, int position) {
        this.mList = list;
        this.mTabId = "" + tabId;
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example: a 1080px screen at density 3 turns 24dp into 72px, giving a width of (1080 -
        // 72) / 2 = 504px; the integer division drops any odd pixel.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams((mScreenWidth - DensityUtils.dp2px(mContext, 24.0F)) / 2, RecyclerView.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qustions_view, parent, false);
        view.setLayoutParams(layoutParams);
        return new QuestionsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // mList is null until setData runs, and getItemCount then returns 0.
        if (holder instanceof QuestionsViewHolder && mList != null) {
            QuestionsViewHolder holder1 = (QuestionsViewHolder) holder;
            final NewsQuestionModel model = mList.get(position);
            // A null entry clears the text, the image and both click listeners, so a recycled
            // holder shows nothing left over from its last item.
            if (null == model) {
                holder1.mQuestionView.setText("");
                holder1.mQuestionTempView.setText("");
                holder1.mQuestionBtn.setOnClickListener(null);
                holder1.mLayout.setOnClickListener(null);
                holder1.mQuestionBtn.setText(mContext.getString(R.string.check_answer));
                holder1.mPicView.setImageURI(AppUtils.toImageUri(null));
            } else {
                holder1.mPicView.setImageURI(AppUtils.toImageUri(model.getThumb()));
                holder1.mQuestionView.setText(TextUtils.isEmpty(model.getTitle()) ? "" : model.getTitle());
                holder1.mQuestionTempView.setText(TextUtils.isEmpty(model.getTemp_title()) ? "" : model.getTemp_title());
                // At most 5 answers shows the plain label; e.g. "12" shows the answer_count string
                // filled with "12".
                if (NumberUtils.parseInt(model.getAnswer_total()) <= 5) {
                    holder1.mQuestionBtn.setText(R.string.check_answer);
                } else {
                    holder1.mQuestionBtn.setText(mContext.getString(R.string.answer_count, "" + model.getAnswer_total()));
                }
                // A new params object is made on each bind, so margins set for one position never
                // carry over to a recycled holder.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                // The first card gets a 5dp right margin and every later card a 5dp left margin,
                // which leaves a 10dp gap between the first two cards.
                if (position == 0) {
                    layoutParams.rightMargin = DensityUtils.dp2px(mContext, 5.0F);
                } else {
                    layoutParams.rightMargin = 0;
                    layoutParams.leftMargin = DensityUtils.dp2px(mContext, 5.0F);
                }
                holder1.mLayout.setLayoutParams(layoutParams);
                // The listener captures the model and the position as they were at bind time.
                holder1.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // With an empty scheme, nothing opens and nothing is tracked.
                        if (!TextUtils.isEmpty(model.getScheme())) {
                            Intent intent = SchemeRouter.getInstance().buildIntent(mContext, model.getScheme());
                            mContext.startActivity(intent);
                            // Page info is passed only when the context is an IAppPage, otherwise
                            // null; position 1 is labelled "1_ask".
                            EventTracker.trackEvent(mContext instanceof IAppPage
                                    ? PageTracker.from((IAppPage) mContext).getPageInfo().getItemPage(position) : null,
                                    "community_click", "ask_main_page", mTabId, position + "_ask", model.getId(), mPosition);
                            ClickStatUtils.trackClick("" + model.getId(), "" + mTabId, "question", "common");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    private static class QuestionsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mLayout;
        TextView mQuestionView;
        TextView mQuestionBtn;
        TextView mQuestionTempView;
        SimpleDraweeView mPicView;
        LinearLayout mLine;

        /**
         * The layout must contain these ids with matching view types, or the casts fail.
         */
        QuestionsViewHolder(View itemView) {
            super(itemView);
            mLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
            mLine = (LinearLayout) itemView.findViewById(R.id.ll_line);
            mQuestionView = (TextView) itemView.findViewById(R.id.tv_question);
            mQuestionBtn = (TextView) itemView.findViewById(R.id.tv_answer_count);
            mQuestionTempView = (TextView) itemView.findViewById(R.id.tv_question_temp);
            mPicView = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        }
    }
}
