/*
 * Shows a round switcher with previous, current and next controls above a schedule. setupView
 * stores the round list and the listener, finds the first round marked current, shows its name in
 * the center and hides the left or right control at either end of the list. One shared click
 * handler then uses the stored index to pass the adjacent round's url to onClicked, or passes the
 * whole list to onChooseClicked from the center control. Until setupView or setListener provides a
 * listener and setupView provides a list, every click returns early.
 */
package com.ralvador.data.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.model.data.DataScheduleModel;
import com.renvato.core.R;

import java.util.List;

public class ScheduleTitleViewHolder extends RecyclerView.ViewHolder {
    private TextView mLeftTextView;
    private TextView mCenterTextView;
    private TextView mRightTextView;

    private OnScheduleTitleClickListener mListener;
    private List<DataScheduleModel.ScheduleRoundsModel> mList;

    /**
     * Index into mList of the round marked current. Left and right clicks read the entries one
     * below and one above it.
     */
    private int mCurrentIndex;

    public ScheduleTitleViewHolder(View itemView) {
        super(itemView);

        mLeftTextView = (TextView) itemView.findViewById(R.id.schedule_rounds_title_left);
        // All three controls share one listener, which branches on the view id.
        mLeftTextView.setOnClickListener(mOnClickListener);

        mCenterTextView = (TextView) itemView.findViewById(R.id.schedule_rounds_title_center);
        mCenterTextView.setOnClickListener(mOnClickListener);

        mRightTextView = (TextView) itemView.findViewById(R.id.schedule_rounds_title_right);
        mRightTextView.setOnClickListener(mOnClickListener);
    }

    public void setupView(List<DataScheduleModel.ScheduleRoundsModel> mList, OnScheduleTitleClickListener mListener) {
        this.mListener = mListener;
        this.mList = mList;

        // A null or empty list hides the whole row and leaves mCurrentIndex unchanged.
        if (mList == null || mList.isEmpty()) {
            itemView.setVisibility(View.GONE);
            return;
        }

        int size = mList.size();
        for (int i = 0; i < size; i ++) {
            DataScheduleModel.ScheduleRoundsModel mScheduleRoundsModel = mList.get(i);
            if (mScheduleRoundsModel != null && mScheduleRoundsModel.current) {
                mCurrentIndex = i;
                mCenterTextView.setText(mScheduleRoundsModel.name);
                itemView.setVisibility(View.VISIBLE);
                mLeftTextView.setVisibility(View.VISIBLE);
                mRightTextView.setVisibility(View.VISIBLE);

                // At the first or last round, that arrow becomes INVISIBLE rather than GONE, so it
                // still takes its space. With a single round, both arrows are hidden.
                if (i == 0) {
                    mLeftTextView.setVisibility(View.INVISIBLE);
                }
                if (i == (size - 1)) {
                    mRightTextView.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This guard covers every branch. With no listener, no list or an index outside the
            // list, a click does nothing.
            if (mListener == null || mList == null || mList.isEmpty() || mCurrentIndex >= mList.size() || mCurrentIndex < 0) {
                return;
            }

            if (v.getId() == R.id.schedule_rounds_title_left) {
                if (mCurrentIndex == 0) {
                    return;
                }

                DataScheduleModel.ScheduleRoundsModel mScheduleRoundsModel = mList.get(mCurrentIndex - 1);
                // A missing neighbour, or one with an empty url, is ignored rather than passed to
                // the listener.
                if (mScheduleRoundsModel == null || TextUtils.isEmpty(mScheduleRoundsModel.url)) {
                    return;
                }
                mListener.onClicked(v, mScheduleRoundsModel.url);
            } else if (v.getId() == R.id.schedule_rounds_title_center) {
                mListener.onChooseClicked(v, mList);
            } else if (v.getId() == R.id.schedule_rounds_title_right) {
                if (mCurrentIndex == mList.size() - 1) {
                    return;
                }

                DataScheduleModel.ScheduleRoundsModel mScheduleRoundsModel = mList.get(mCurrentIndex + 1);
                if (mScheduleRoundsModel == null || TextUtils.isEmpty(mScheduleRoundsModel.url)) {
                    return;
                }
                mListener.onClicked(v, mScheduleRoundsModel.url);
            }
        }
    };

    /**
     * onClicked receives the url of the round next to the current one, and onChooseClicked
     * receives the full round list.
     */
    public interface OnScheduleTitleClickListener {
        void onClicked(View view, String url);

        void onChooseClicked(View view, List<DataScheduleModel.ScheduleRoundsModel> list);
    }

    /**
     * Replaces the listener without touching the list. setupView also sets the listener, so a
     * later setupView call overrides this one.
     */
    public void setListener(OnScheduleTitleClickListener listener) {
        this.mListener = listener;
    }
}
