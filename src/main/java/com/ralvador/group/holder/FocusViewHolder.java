/*
 * Binds one focus tile: an image and a caption. The constructor forces the image to a square of
 * the given size. setupView then fills the tile from the model's focus entry or blanks it,
 * depending on the model's focus type.
 */
package com.ralvador.group.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.news.model.GroupUIModel;
import com.ralvador.news.model.gson.CoterieModel;
import com.ralvador.news.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class FocusViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView mSimpleDraweeView;
    public TextView mTextView;

    /**
     * itemSize is in pixels and is used as both width and height, so a value of 120 gives a
     * 120×120 image.
     */
    public FocusViewHolder(View itemView, int itemSize) {
        super(itemView);
        mSimpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.group_focus_child_icon);
        ViewGroup.LayoutParams params = mSimpleDraweeView.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        mSimpleDraweeView.setLayoutParams(params);
        mTextView = (TextView) itemView.findViewById(R.id.group_focus_child_text);
    }

    public void setupView(View.OnClickListener listener, GroupUIModel model) {
        CoterieModel coterieModel = model.mFocusModel;
        // The listener is attached before the switch so the default branch can take it off again.
        // A recycled tile that is not type 1 therefore ends up unclickable.
        itemView.setOnClickListener(listener);
        switch (model.focusType) {
            // Only type 1 reads mFocusModel, so it must be non-null for that type. Every other
            // value takes the default branch and clears the image, the text and the click handler.
            case 1:
                mSimpleDraweeView.setImageURI(AppUtils.toImageUri(coterieModel.thumb));
                mTextView.setText(coterieModel.title);
                break;
            default:
                mSimpleDraweeView.setImageURI(AppUtils.toImageUri(null));
                mTextView.setText("");
                itemView.setOnClickListener(null);
                break;
        }
    }
}
