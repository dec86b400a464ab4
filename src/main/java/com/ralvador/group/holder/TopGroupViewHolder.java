/*
 * Fills a fixed grid of four coterie slots from a model's hot list. Each slot's container, image,
 * title and description are kept in four sparse arrays that all use the keys 0 to 3. setupView
 * fills the first slots from the list and hides the rest.
 */
package com.ralvador.group.holder;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvador.core.fresco.FrescoUtils;
import com.ralvador.group.R;
import com.ralvador.news.model.GroupUIModel;
import com.ralvador.news.model.gson.CoterieModel;

import java.util.List;

public class TopGroupViewHolder extends RecyclerView.ViewHolder {
    private SparseArrayCompat<LinearLayout> mItems;
    private SparseArrayCompat<ImageView> mPics;
    private SparseArrayCompat<TextView> mTitles;
    private SparseArrayCompat<TextView> mDescs;

    /**
     * The constructor appends keys 0 to 3 in order, so every later get(index) for an index below 4
     * finds a view.
     */
    public TopGroupViewHolder(View itemView) {
        super(itemView);
        mItems = new SparseArrayCompat<>(4);
        mItems.append(0, (LinearLayout) itemView.findViewById(R.id.item_1));
        mItems.append(1, (LinearLayout) itemView.findViewById(R.id.item_2));
        mItems.append(2, (LinearLayout) itemView.findViewById(R.id.item_3));
        mItems.append(3, (LinearLayout) itemView.findViewById(R.id.item_4));

        mPics = new SparseArrayCompat<>(4);
        mPics.append(0, (ImageView) itemView.findViewById(R.id.item_1_img));
        mPics.append(1, (ImageView) itemView.findViewById(R.id.item_2_img));
        mPics.append(2, (ImageView) itemView.findViewById(R.id.item_3_img));
        mPics.append(3, (ImageView) itemView.findViewById(R.id.item_4_img));

        mTitles = new SparseArrayCompat<>(4);
        mTitles.append(0, (TextView) itemView.findViewById(R.id.item_1_title));
        mTitles.append(1, (TextView) itemView.findViewById(R.id.item_2_title));
        mTitles.append(2, (TextView) itemView.findViewById(R.id.item_3_title));
        mTitles.append(3, (TextView) itemView.findViewById(R.id.item_4_title));

        mDescs = new SparseArrayCompat<>(4);
        mDescs.append(0, (TextView) itemView.findViewById(R.id.item_1_desc));
        mDescs.append(1, (TextView) itemView.findViewById(R.id.item_2_desc));
        mDescs.append(2, (TextView) itemView.findViewById(R.id.item_3_desc));
        mDescs.append(3, (TextView) itemView.findViewById(R.id.item_4_desc));
    }

    /**
     * With a null model, a null list or an empty list, the method returns without changes, and the
     * slots keep what they showed before.
     */
    public void setupView(View.OnClickListener listener, GroupUIModel uiModel) {
        if (uiModel != null && uiModel.mHotModels != null && !uiModel.mHotModels.isEmpty()) {
            List<CoterieModel> coterieModels = uiModel.mHotModels;
            int size = coterieModels.size();
            // At most four models are shown, so a list of 7 still fills only slots 0 to 3.
            size = size > 4 ? 4 : size;
            for (int index = 0; index < 4; index++) {
                if (index < size) {
                    mItems.get(index).setVisibility(View.VISIBLE);
                    // The slot index goes into the tag, so one shared listener can map a tap back
                    // to coterieModels.get(index).
                    mItems.get(index).setTag(index);
                    mItems.get(index).setOnClickListener(listener);
                    FrescoUtils.loadImage(mPics.get(index), coterieModels.get(index).thumb);
                    mTitles.get(index).setText(coterieModels.get(index).title);
                    mDescs.get(index).setText(coterieModels.get(index).topic_total_str);
                } else {
                    // Unused slots become INVISIBLE rather than GONE, so they keep their space and
                    // the grid does not shift. With 2 models, slots 2 and 3 stay blank but still
                    // take up room.
                    mItems.get(index).setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
