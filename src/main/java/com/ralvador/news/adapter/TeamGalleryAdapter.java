/*
 * Lays out a row of group tiles from CoterieModel items, each sized to a quarter or a fifth of the
 * usable screen width depending on how many items there are. A tile with id 0 acts as an entry
 * that opens the group index through SchemeRouter, and any other tile opens a user profile. Null
 * entries stay in the count but are hidden. setData replaces the list and redraws everything.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import router.SchemeRouter;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.ralvador.news.util.UserProfileNavigator;
import com.alvoro.core.Lang;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

import java.util.List;

public class TeamGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<CoterieModel> mList;
    private Context mContext;

    public TeamGalleryAdapter(Context context){
        mContext = context;
    }

    /**
     * Stores the caller's list as given and redraws every tile.
     */
    public void setData(List<CoterieModel> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_team_view, parent, false);
        return new TeamViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Nothing is bound while no list has been set.
        if (holder instanceof TeamViewHolder && mList != null) {
            TeamViewHolder staggeredViewHolder = (TeamViewHolder) holder;
            // Width is reapplied on every bind, so a recycled tile always matches the current list
            // size.
            reSize(mList,staggeredViewHolder.itemView);
            final CoterieModel coterie = mList.get(position);
            // A null entry keeps its slot but is hidden; the VISIBLE call below restores recycled
            // tiles.
            if (coterie == null) {
                staggeredViewHolder.itemView.setVisibility(View.GONE);
                return;
            }
            staggeredViewHolder.itemView.setVisibility(View.VISIBLE);
            // An empty thumb falls back to the bundled btn_dhome_talk_more drawable.
            if(!Lang.isEmpty(coterie.getThumb())) {
                staggeredViewHolder.mPicView.setImageURI(AppUtils.getImageUri(coterie.getThumb()));
            } else {
                Uri uri = Uri.parse("res://com.ralvador.news/" + R.drawable.btn_dhome_talk_more);
                staggeredViewHolder.mPicView.setImageURI(uri);
            }
            staggeredViewHolder.mTeamNameView.setText(Lang.orEmpty(coterie.getTitle()));
            // The tag is hidden for groups already followed and for the id-0 entry.
            staggeredViewHolder.mTagView.setVisibility(coterie.following || coterie.getId() == 0 ? View.GONE : View.VISIBLE);
            staggeredViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the router returns no intent, the tap does nothing.
                    if (coterie.getId() == 0) {
                        Intent intent = SchemeRouter.getInstance().route(mContext,"ralvador://v1/main/group/index");
                        if (null == intent) {
                            return;
                        }
                        mContext.startActivity(intent);

                    } else {
                        // The match on "pk" ignores case and picks the three-argument open; every
                        // other type uses the five-argument one.
                        if ("pk".equalsIgnoreCase(coterie.type)) {
                            UserProfileNavigator.open(mContext, "" + coterie.getId(), null);
                        } else {
                            UserProfileNavigator.open(mContext, "" + coterie.getId(), null, null, null);
                        }
                    }
                }
            });
        }
    }

    private void reSize(List<CoterieModel> list,View view) {
        if (!Lang.isEmpty(list)) {
            // Up to 4 items share the width in quarters, more in fifths. For example, on a 1080 px
            // screen where 24 dp is 72 px: (1080 - 72) / 4 = 252 px, or 1008 / 5 = 201 px after
            // integer division.
            int w = list.size() <= 4 ? (Lang.screenWidth() - Lang.dp2px(24.0F)) / 4 : (Lang.screenWidth() - Lang.dp2px(24.0F)) / 5;
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0.
        return Lang.isEmpty(mList) ? 0 : mList.size();
    }

    private static class TeamViewHolder extends RecyclerView.ViewHolder{

        TextView mTagView,mTeamNameView;
        SimpleDraweeView mPicView;

        TeamViewHolder(View itemView) {
            super(itemView);
            // The ids come from the core module's R, the same one the inflated layout uses.
            mTagView	 	 	 = itemView.findViewById(R.id.tag);
            mTeamNameView 	 	 = itemView.findViewById(R.id.description);
            mPicView			 = itemView.findViewById(R.id.pic);
        }
    }

}
