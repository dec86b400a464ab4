/*
 * Wraps a row holding a share text view and, once setupView is called, forwards taps on it to a
 * ranking adapter's listener, with instrumentation enter and exit calls around each callback.
 */
package com.ralvador.data.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralvador.news.adapter.data.RankingAdapter;
import com.renvato.core.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ChangeDataViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvShare;
    public View itemView;
    public ChangeDataViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        mTvShare = (TextView) itemView.findViewById(R.id.tv_share);
    }

    public void setupView(final RankingAdapter.OnChangeBtClickListener listener) {
        mTvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The argument is always 0, whatever row this holder is bound to; a null listener
                // fails only here, at click time.
                listener.onChangeClickListener(0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
