/*
 * Extends BaseCoterieViewHolder with a WaterfallView for images and a comment text view taken from
 * the item layout.
 */
package com.ralvador.group.holder;

import android.view.View;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.WaterfallView;

public class WaterfallViewHolder extends BaseCoterieViewHolder {
    WaterfallView mImageLayout;
    TextView mComment;

    public WaterfallViewHolder(View itemView) {
        super(itemView);
        mImageLayout = (WaterfallView) itemView.findViewById(R.id.image_layout);
        mComment = (TextView) itemView.findViewById(R.id.comment);
    }
}
