/*
 * Shows a team's squad in a RecyclerView. Each data item, chosen by its sectionType, is a pinned
 * section title, a pair row holding a left player and an optional right player, or a no-data
 * placeholder. Pair rows bind each half through setChildData with that half's own ItemViewHolder.
 * Both halves share one click listener: a half's tag encodes its row index times two plus its
 * side. The listener decodes the tag back to a TeamMemberPairModel and a side, then opens that
 * player's scheme through SchemeRouter with the refer string given to the constructor.
 */
package com.ralvador.data.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.view.stickly.PinnedHeaderItemDecoration;
import com.ralvador.data.R;
import router.SchemeRouter;
import com.ralvador.news.model.TeamMemberModel;
import com.ralvador.news.model.TeamMemberPairModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class TeamPlayerAdapter extends RecyclerView.Adapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    Context context;
    private List<TeamMemberPairModel> matchList;
    private String mRefer;

    public TeamPlayerAdapter(Context context, List<TeamMemberPairModel> mDataList, String refer) {
        this.context = context;
        this.matchList = mDataList;
        this.mRefer = refer;
    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    /**
     * Returns null for an out-of-range index; getItemViewType maps that to the title type, and
     * onBindViewHolder skips it.
     */
    public TeamMemberPairModel getItem(int position){
        if(position >= 0 && position < matchList.size()){
            return matchList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A shirt number of -1 shows the member's type text instead of a number. Otherwise the number
     * is followed by the player_number string, so 10 gives "10" plus that suffix. An empty name
     * shows "-", and the goals badge appears only when goals is above 0.
     */
    private void setChildData(final ItemViewHolder holder, TeamMemberModel data) {
        holder.mDesc.setText(data.shirtnumber==-1 ? data.type : String.valueOf(data.shirtnumber)+ context.getString(R.string.player_number));

        if (!TextUtils.isEmpty(data.person_name)) {
            holder.mName.setText(data.person_name);
        } else {
            holder.mName.setText("-");
        }

        if (data.goals > 0) {
            holder.mScore.setText(String.valueOf(data.goals));
            holder.mScore.setVisibility(View.VISIBLE);
        } else {
            holder.mScore.setVisibility(View.GONE);
        }

        holder.mHeadImg.setImageURI(data.person_logo);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == 0){
            View sectionView = LayoutInflater.from(context).inflate(R.layout.view_tourname_pinned_section, null);
            sectionView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new TitleViewHolder(sectionView);
        }else if(viewType == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.item_team_play_layout, null);
            viewHolder = new ViewHolder(view);
        }else {
            View sectionView = LayoutInflater.from(context).inflate(R.layout.team_player_no_data_item_layout, null);
            sectionView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new NoDataViewHolder(sectionView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamMemberPairModel entity = getItem(position);
        if (entity != null) {
            if (holder instanceof TitleViewHolder) {
                String title = entity.getTitle();
                ((TitleViewHolder) holder).titleView.setText(title);
            } else if (holder instanceof ViewHolder) {
                ViewHolder myViewHolder = (ViewHolder) holder;
                // Tags encode row and side: for row 3 the left half gets 6 and the right half gets
                // 7. The click listener divides by 2 to recover the row and uses the remainder to
                // pick the side.
                myViewHolder.mLeftLayout.setTag(position * 2);
                myViewHolder.mRightLayout.setTag(position * 2 + 1);

                TeamMemberModel leftMember = entity.leftModel;
                setChildData(myViewHolder.mLeftViewHolder, leftMember);
                myViewHolder.mLeftLayout.setOnClickListener(onClickListener);

                TeamMemberModel rightMember = entity.rightModel;
                // A missing right player makes that half INVISIBLE rather than GONE, so it still
                // takes up its space and the left player keeps its width.
                if (rightMember != null) {
                    setChildData(myViewHolder.mRightViewHolder, rightMember);
                    myViewHolder.mRightLayout.setOnClickListener(onClickListener);
                    myViewHolder.mRightLayout.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.mRightLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * sectionType 0 gives a pair row (type 1) and 6 gives the no-data row (type 2). Any other
     * value, or a null item, gives type 0, the pinned title row.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        if(getItem(position) != null){
            switch (getItem(position).sectionType){
                case 0:
                    viewType = 1;
                    break;
                case 6:
                    viewType = 2;
                    break;
                default:
                    break;
            }
        }
        return viewType;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == 0;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Views without an Integer tag are ignored. For a valid tag, an even value reads the
            // left model's scheme and an odd value the right one. A missing model or an empty
            // scheme ends the click without navigating.
            if (null != v.getTag() && (v.getTag() instanceof Integer)) {
                int position = (int) v.getTag();
                if (position >= 0 && position / 2 < matchList.size()) {
                    TeamMemberPairModel item = getItem(position / 2);
                    if (item == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    String scheme = "";
                    if (position % 2 == 0 && item.leftModel != null) {
                        scheme = item.leftModel.scheme;
                    }
                    else if (position % 2 == 1 && item.rightModel != null) {
                        scheme = item.rightModel.scheme;
                    }
                    if (TextUtils.isEmpty(scheme)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The scheme is turned into an Intent and launched with mRefer, the referrer
                    // passed to the constructor.
                    Intent intent = SchemeRouter.getInstance().getIntent(context, scheme);
                    SchemeRouter.launch(context, intent, mRefer);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    private static class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mRightLayout;
        RelativeLayout mLeftLayout;
        ItemViewHolder mLeftViewHolder;
        ItemViewHolder mRightViewHolder;

        ViewHolder(View view) {
            super(view);
            mRightLayout = (RelativeLayout) view.findViewById(R.id.team_play_right);
            mLeftLayout = (RelativeLayout) view.findViewById(R.id.team_play_left);

            mLeftViewHolder = new ItemViewHolder(mLeftLayout);
            mRightViewHolder = new ItemViewHolder(mRightLayout);
        }
    }

    /**
     * Bundles the four views of one half of a pair row; ViewHolder builds one of these over each
     * of its left and right layouts.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mHeadImg;
        TextView mName;
        TextView mScore;
        TextView mDesc;

        ItemViewHolder(View view) {
            super(view);
            mHeadImg = (SimpleDraweeView) view.findViewById(R.id.head_img);
            mName = (TextView) view.findViewById(R.id.name);
            mScore = (TextView) view.findViewById(R.id.score);
            mDesc = (TextView) view.findViewById(R.id.desc);
        }
    }

    /**
     * Holds the placeholder layout, which onBindViewHolder never fills.
     */
    private static class NoDataViewHolder extends RecyclerView.ViewHolder {

        public NoDataViewHolder(View itemView) {
            super(itemView);
        }
    }

}
