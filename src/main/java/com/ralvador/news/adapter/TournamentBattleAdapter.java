/*
 * Renders a list of PersonEntity rows as a battle timeline in a RecyclerView. The type string
 * given at construction picks one of two row layouts, and the status string picks the colour of
 * the connector views on every row. Each BattleHolder binds the title, its colour and the logo. It
 * then hides the upper connector on the first row and the lower one on the last, reading modelList
 * to find where the list ends.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.news.entity.PersonEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renvato.core.R;

import java.util.List;

public class TournamentBattleAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference. getItemCount treats null as empty, and BattleHolder reads its size to
     * find the last row.
     */
    private List<PersonEntity> modelList;
    private LayoutInflater mInflater;
    /**
     * Compared with "A" and "B" in onCreateViewHolder to choose the row layout; viewType is never
     * consulted, so every row uses the same layout.
     */
    private String mType;
    /**
     * Only the exact value "Playing" selects the playing colour; any other value, including null,
     * gets the default line colour.
     */
    private String mStatus;

    public TournamentBattleAdapter(Context context, List<PersonEntity> modelList, String type, String status) {
        this.modelList = modelList;
        this.mType = type;
        mInflater = LayoutInflater.from(context);
        this.mStatus = status;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if ("A".equals(mType)) {
            view = mInflater.inflate(R.layout.match_battle_a_item, parent, false);
        } else if ("B".equals(mType)) {
            view = mInflater.inflate(R.layout.match_battle_b_item, parent, false);

        }
        return new BattleHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PersonEntity entity = modelList.get(position);
        if (entity != null) {
            ((BattleHolder) holder).setData(entity, position);
        }
    }

    @Override
    public int getItemCount() {
        return modelList == null ? 0 : modelList.size();
    }

    private class BattleHolder extends RecyclerView.ViewHolder {
        private TextView name_and_time;
        private SimpleDraweeView mLogo;
        private View mView1;
        private View mView2;
        private View mView3;

        public BattleHolder(View view) {
            super(view);
            name_and_time = (TextView) view.findViewById(R.id.name_and_time);
            mLogo = (SimpleDraweeView) view.findViewById(R.id.logo);
            mView1 = view.findViewById(R.id.view1);
            mView2 = view.findViewById(R.id.view2);
            mView3 = view.findViewById(R.id.view3);
        }

        private void setData(PersonEntity entity, int position) {
            if (entity != null) {
                // A new oval drawable is built on each bind so mView2 becomes a round dot tinted
                // the same as the two straight connector lines.
                GradientDrawable myGrad = new GradientDrawable();
                myGrad.setShape(GradientDrawable.OVAL);
                if (TextUtils.equals(mStatus, "Playing")) {

                    mView1.setBackgroundResource(R.color.match_battle_line_playing);
                    mView3.setBackgroundResource(R.color.match_battle_line_playing);
                    myGrad.setColor(mView1.getContext().getResources().getColor(R.color.match_battle_line_playing));
                    mView2.setBackground(myGrad);
                } else {
                    mView1.setBackgroundResource(R.color.match_battle_line);
                    mView3.setBackgroundResource(R.color.match_battle_line);
                    myGrad.setColor(mView1.getContext().getResources().getColor(R.color.match_battle_line));
                    mView2.setBackground(myGrad);
                }
                // Text colour is only set when a title exists; Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse, such as one without a
                // leading # that is also not a known colour name.
                if (!TextUtils.isEmpty(entity.getTitle())) {
                    name_and_time.setText(entity.getTitle());
                    if (!TextUtils.isEmpty(entity.getColor())) {
                        name_and_time.setTextColor(Color.parseColor(entity.getColor()));
                    }

                }
                mLogo.setImageURI(entity.getLogo());
                // Both connectors are reset to visible first because holders are recycled: a
                // holder that once showed row 0 would otherwise keep mView1 hidden. For three
                // rows, row 0 hides mView1, row 2 hides mView3 and row 1 shows both; a single row
                // hides both.
                mView1.setVisibility(View.VISIBLE);
                mView3.setVisibility(View.VISIBLE);
                if (position == 0) {
                    mView1.setVisibility(View.INVISIBLE);
                }
                if (position == modelList.size() - 1) {
                    mView3.setVisibility(View.INVISIBLE);

                }
            }
        }
    }

}
