/*
 * Binds a statistics section. It shows or hides a separator line and a title, and hands the list
 * of statistics to PKStatisticsView for drawing.
 */
package com.ralvador.group.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvador.group.R;
import com.ralvador.group.view.PKStatisticsView;
import com.ralvador.news.model.PKStatisticsModel;

import java.util.List;

public class PKStatisticsViewHolder extends RecyclerView.ViewHolder {

    /**
     * paddingType value that turns on the bottom separator line.
     */
    public static final int BOTTOM_PADDING = 1;
    private PKStatisticsView mStatisticsView;
    private TextView mTitle;

    private View mLine;

    public PKStatisticsViewHolder(View itemView) {
        super(itemView);
        mStatisticsView = (PKStatisticsView) itemView.findViewById(R.id.statistics_layout);
        mTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mLine = itemView.findViewById(R.id.line);
    }

    /**
     * Uses padding type 0, which hides the separator.
     */
    public void setupView(List<PKStatisticsModel> data) {
        setupView(data, 0);
    }

    /**
     * Any paddingType other than BOTTOM_PADDING hides the separator line.
     */
    public void setupView(List<PKStatisticsModel> data, int paddingType) {
        if (paddingType == BOTTOM_PADDING) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            mLine.setVisibility(View.GONE);
        }

        // With null data only the title is hidden. The statistics view is not updated, so it keeps
        // any earlier content.
        if (data == null) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mStatisticsView.setupView(data);
        }
    }
}
