/*
 * Feeds a list of audience entries, showing each entry's masked name and masked card number with a
 * check box that reflects its selected flag. Rows are recycled, and each getView rebinds the text,
 * check state, tag and click listeners for the current position. Taps on the row, its edit area
 * and its delete area go, with the entry and its position, to an optional AudienceListener set
 * through setAudienceAdapterListener. If no listener is set, those taps do nothing beyond click
 * tracking.
 */
package com.ralvador.mall.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.AudienceModel;
import com.alvoro.core.CoreUtils;
import com.alvoro.core.ViewHolderUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class AudienceAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. It may be null, in which case getCount reports zero.
     */
    private List<AudienceModel> mList;
    private Context mContext;

    public AudienceAdapter(Context context, List<AudienceModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Swaps in a new list and redraws. Passing null empties the view because getCount then returns
     * 0.
     */
    public void notifyDataSetChanged(List<AudienceModel> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null || mList.size() == 0 ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_audience, null);
        }
        TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_name);
        TextView tv_card = (TextView) ViewHolderUtil.get(convertView, R.id.tv_card);
        CheckBox cb_check = (CheckBox) ViewHolderUtil.get(convertView, R.id.cb_checked);
        // Each label comes from a string resource and has the model's masked value appended to it
        // directly, with no separator added here.
        AudienceModel model = mList.get(position);
        tv_name.setText(CoreUtils.getString(R.string.audience_selected_name_label) + model.getMaskedName());
        tv_card.setText(CoreUtils.getString(R.string.audience_selected_card_label) + model.getMaskedCardNumber());
        cb_check.setChecked(model.isSelected);
        // The tag is rebuilt from the current model's id on each bind. For example, id 12 gives
        // "checkbox12", so a recycled box never keeps an earlier entry's tag.
        cb_check.setTag("checkbox" + model.id);

        // Listeners are replaced on every bind so a recycled row calls back with its current
        // position, not the one it was first built for. The entry is read from mList when the
        // click happens, so it reflects any list swapped in since the bind.
        convertView.findViewById(R.id.fl_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null!=mListener){
                    mListener.onEditClick(mList.get(position), position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        convertView.findViewById(R.id.fl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null!=mListener){
                    mListener.onDeleteClick(mList.get(position), position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // This area gets its own handler that only records the click. Taps here call no
        // AudienceListener method and do not reach the row handler.
        convertView.findViewById(R.id.fl_operator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(null!=mListener){
                    mListener.onItemClick(mList.get(position), position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Optional. Each click handler checks it for null before calling it.
     */
    private AudienceListener mListener;

    public void setAudienceAdapterListener(AudienceListener listener) {
        mListener = listener;
    }

    public interface AudienceListener {
        void onItemClick(AudienceModel model, int position);
        void onEditClick(AudienceModel model, int position);
        void onDeleteClick(AudienceModel model, int position);
    }
}
