/*
 * Holds the row shown when there is nothing to focus on, keeping a reference to its action text
 * view so callers can set its text or click handling.
 */
package com.ralvador.group.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvador.group.R;

public class FocusEmptyViewHolder extends RecyclerView.ViewHolder {
    public TextView mActionView;

    public FocusEmptyViewHolder(View itemView) {
        super(itemView);
        // The cast assumes the layout's focus_empty_action view is a TextView.
        mActionView = (TextView) itemView.findViewById(R.id.focus_empty_action);
    }
}
