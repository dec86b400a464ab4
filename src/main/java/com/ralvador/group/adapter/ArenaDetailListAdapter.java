/*
 * Shows a PK arena as one RecyclerView built from a flat list of PkResultEntity rows: an arena
 * header card, a totals title row and individual result rows, with a load-more footer handled by
 * the LoadMoreRecyclerViewAdapter superclass. Each entity's own getViewType picks its layout, so
 * the order of mList decides where the header and title appear. addData only changes mList and
 * does not notify the RecyclerView, so callers refresh it themselves. The two listeners given to
 * the constructor go to result rows and to the challenge button; the adapter itself only opens a
 * user profile or the picture viewer.
 */
package com.ralvador.group.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.PkResultItemView;
import com.ralvador.news.ShowPicActivity;
import com.ralvador.news.adapter.LoadMoreRecyclerViewAdapter;
import com.ralvador.news.entity.PictureEntity;
import com.ralvador.news.entity.PkArenaHeaderEntity;
import com.ralvador.news.entity.PkResultEntity;
import com.ralvador.news.entity.UserEntity;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.NumberUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.ralvador.news.util.PictureLoader;
import com.ralvador.news.view.MarkTextView;
import com.alvoro.core.DateFormatUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ArenaDetailListAdapter extends LoadMoreRecyclerViewAdapter {
    /**
     * Any view type other than 100, VIEW_TYPE_ARENA and VIEW_TYPE_TOTAL_TITLE is inflated as a
     * result row by onCreateViewHolder.
     */
    public static final int VIEW_TYPE_ARENA = 0x33;
    public static final int VIEW_TYPE_TOTAL_TITLE = 0x34;
    public static final int VIEW_TYPE_RESULT = 0x35;
    /**
     * Holds every data row, the header and title entries included, and is indexed directly by
     * adapter position in getItem and onBindViewHolder.
     */
    private List<PkResultEntity> mList = new ArrayList<>();
    private View.OnClickListener startPkListener;
    private Activity mContext;
    private View.OnClickListener onItemListener;

    public ArenaDetailListAdapter(Activity context, View.OnClickListener onItemListener, View.OnClickListener startPkListener) {
        super(context);
        mContext = context;
        this.onItemListener = onItemListener;
        this.startPkListener = startPkListener;
    }

    /**
     * With reset true the old rows are dropped first; a null list then leaves the adapter empty,
     * and with reset false a null list changes nothing. Example: 10 rows plus a page of 5 with
     * reset false gives 15 rows.
     */
    public void addData(List<PkResultEntity> list, boolean reset) {
        if (reset) {
            mList.clear();
        }
        if (list != null) {
            mList.addAll(list);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 100 is the footer type that getItemViewType reports for the load-more position, so the
        // superclass builds that holder.
        if (viewType == 100) {
            holder = super.onCreateViewHolder(parent, viewType);
        } else if (viewType == VIEW_TYPE_ARENA) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_arena_detail_arena, parent, false);
            holder = new ArenaViewHolder(view);
        } else if (viewType == VIEW_TYPE_TOTAL_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_arena_detail_title, parent, false);
            holder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.view_pk_result_item, parent, false);
            // Only result rows get onItemListener, and it receives the clicked row view rather
            // than a position.
            view.setOnClickListener(onItemListener);
            holder = new ResultViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // After the superclass binds the footer, the instanceof checks below match only holders
        // this class created, so mList is not indexed for the footer.
        if (isLoadMoreItemView(position)) {
            super.onBindViewHolder(holder, position);
        }
        if (holder instanceof ArenaViewHolder) {
            ((ArenaViewHolder) holder).setData(mList.get(position));
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).setData(mList.get(position));
        } else if (holder instanceof ResultViewHolder) {
            ((ResultViewHolder) holder).setData(mList.get(position));
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public PkResultEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first so getItem is never asked for a position beyond mList.
        return isLoadMoreItemView(position) ? 100 : getItem(position).getViewType();
    }

    /**
     * Binds the arena header card from the topic inside its entity.
     */
    private class ArenaViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private SimpleDraweeView rate;
        private MarkTextView username;
        private TextView createTime;
        private TextView desc;
        private TextView info;
        private TextView challengeTitle;
        private TextView currentWin;
        private TextView winRate;
        private TextView challengeBtn;
        private ImageView tag;


        public ArenaViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            rate = (SimpleDraweeView) itemView.findViewById(R.id.rate);
            username = (MarkTextView) itemView.findViewById(R.id.username);
            createTime = (TextView) itemView.findViewById(R.id.create_time);
            desc = (TextView) itemView.findViewById(R.id.arena_desc);
            info = (TextView) itemView.findViewById(R.id.times_info);
            challengeTitle = (TextView) itemView.findViewById(R.id.tv_accept_challenge);
            currentWin = (TextView) itemView.findViewById(R.id.tv_current_win);
            winRate = (TextView) itemView.findViewById(R.id.tv_win_rate);
            challengeBtn = (TextView) itemView.findViewById(R.id.challenge);
            tag = (ImageView) itemView.findViewById(R.id.failure_tag);
        }

        public void setData(PkResultEntity result) {
            // With a null result or topic the holder keeps whatever it showed before.
            if (result != null && result.getTopic() != null) {
                final PkArenaHeaderEntity topic = result.getTopic();
                if (topic.getAuthor() != null) {
                    final UserEntity author = topic.getAuthor();
                    username.setUsername(author.getUsername(), author.getMedal_url());
                    avatar.setImageURI(AppUtils.parseUri(author.getAvatar()));
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // An author id of 0 opens no profile; otherwise the id is passed on as
                            // a string.
                            if (author.getId() != 0) {
                                UserProfileNavigator.openProfile(mContext, author.getUsername(), null, "" + author.getId(), author.getAvatar(), null);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    };
                    username.setOnClickListener(clickListener);
                    avatar.setOnClickListener(clickListener);
                }
                // Empty fields become an empty string; odds read as "0%" when empty, so "55" shows
                // as "55%".
                createTime.setText(TextUtils.isEmpty(topic.getCreated_at()) ? "" : DateFormatUtils.formatTime(topic.getCreated_at()));
                desc.setText(TextUtils.isEmpty(topic.getTitle()) ? "" : topic.getTitle());
                currentWin.setText(TextUtils.isEmpty(topic.getOdds()) ? "0%" : topic.getOdds() + "%");
                // The three counts go through NumberUtils.toInt before filling the ranking_record
                // format string.
                winRate.setText(context.getString(R.string.ranking_record, NumberUtils.toInt(topic.getSuccess_total()), NumberUtils.toInt(topic.getDraw_total()), NumberUtils.toInt(topic.getFailure_total())));
                // Only the first attachment is loaded, and tapping it opens that picture's URL in
                // the picture viewer.
                if (topic.getAttachments() != null && !topic.getAttachments().isEmpty()) {
                    PictureLoader.load(rate, (PictureEntity) topic.getAttachments().get(0));
                    rate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ShowPicActivity.showPictures(mContext, ((PictureEntity) topic.getAttachments().get(0)).getUrl());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
                // The failure tag is shown only while the topic's active flag is 0.
                tag.setVisibility(topic.getActive() == 0 ? View.VISIBLE : View.GONE);
                // A server-supplied rest_tips text wins; otherwise pk_chance_tips is formatted
                // with the remaining count from getRest.
                info.setText(TextUtils.isEmpty(topic.getRest_tips()) ? context.getString(R.string.pk_chance_tips, topic.getRest()) : topic.getRest_tips());
                // Logged-out users always get an enabled button wired to startPkListener; the
                // owner sees neither tips nor button; for others an active topic keeps the
                // listener and is enabled only while rest is above 0 (rest 0 disables it), and an
                // inactive one is disabled with no listener.
                if (AppUtils.isLoggedIn(context)) {
                    if (topic.isOwner()) {
                        info.setVisibility(View.INVISIBLE);
                        challengeBtn.setVisibility(View.INVISIBLE);
                    } else {
                        if (topic.getActive() == 1) {
                            challengeBtn.setOnClickListener(startPkListener);
                            if (topic.getRest() > 0) {
                                challengeBtn.setEnabled(true);
                            } else {
                                challengeBtn.setEnabled(false);
                            }
                        } else {
                            challengeBtn.setEnabled(false);
                            challengeBtn.setOnClickListener(null);
                        }
                    }
                } else {
                    challengeBtn.setEnabled(true);
                    challengeBtn.setOnClickListener(startPkListener);
                }
                // The challenge count line is blank when total is empty and otherwise formats
                // challenge_count with the total string.
                challengeTitle.setText(TextUtils.isEmpty(topic.getTotal()) ? "" : context.getString(R.string.challenge_count, topic.getTotal()));
            }

        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView allTotal;
        private TextView total;

        public TitleViewHolder(View itemView) {
            super(itemView);
            allTotal = (TextView) itemView.findViewById(R.id.all_total);
            total = (TextView) itemView.findViewById(R.id.total);
        }

        /**
         * Fills the totals row from the entity's own total, success and failure counts, each read
         * through NumberUtils.toInt.
         */
        public void setData(PkResultEntity result) {
            if (result != null) {
                allTotal.setText(context.getString(R.string.pk_all_total, NumberUtils.toInt(result.getTotal())));
                total.setText(context.getString(R.string.pk_success_failed_total, NumberUtils.toInt(result.getSuccess_total()),
                        NumberUtils.toInt(result.getFailure_total())));
            }
        }
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        private PkResultItemView result;

        public ResultViewHolder(View itemView) {
            super(itemView);
            // The inflated root view is itself the PkResultItemView, so the layout's root must be
            // that view or this cast fails.
            result = (PkResultItemView) itemView;

        }

        public void setData(PkResultEntity result) {
            this.result.setModels(result);
        }
    }
}
