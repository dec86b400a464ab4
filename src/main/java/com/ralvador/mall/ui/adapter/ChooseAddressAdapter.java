/*
 * Lists saved delivery addresses to choose from, showing the recipient, phone, full address, an
 * optional selection check box and an ID-number line. The check box follows each entry's isSelect
 * flag and can be hidden for the whole list through setSelectableEnabled. The edit area opens
 * AddressAddActivity for that entry and passes on the haitao flag and tips text given to the
 * constructor. The ID line shows a masked ID number when one exists, a prompt to add one when
 * isHaitao is set, and is hidden otherwise.
 */
package com.ralvador.mall.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.ralvador.mall.R;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.mall.ui.AddressAddActivity;
import com.alvoro.core.ViewHolderUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class ChooseAddressAdapter extends BaseAdapter {

    /**
     * Defaults to true. When it is false, every row hides its check box the next time it is drawn.
     */
    private boolean mEnableSelectable = true;

    private List<AddressModel> list;

    private Activity mActivity;

    private String mTips;

    /**
     * Forwarded to the edit screen. When an entry has no ID number, it makes the ID line show an
     * edit prompt instead of hiding it.
     */
    private boolean isHaitao;

    /**
     * tips is only stored so it can be forwarded to the address edit screen.
     */
    public ChooseAddressAdapter(Activity mActivity, List<AddressModel> list, boolean isHaitao, String tips) {
        this.mActivity = mActivity;
        this.list = list;
        this.isHaitao = isHaitao;
        mTips = tips;
    }

    public void setSelectableEnabled(boolean enable) {
        this.mEnableSelectable = enable;
    }

    /**
     * Replaces the list reference and redraws at once. Null is accepted and shows no rows.
     */
    public void setList(List<AddressModel> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.chooseaddress_listviewitem, null);
        }
        TextView tv_name = (TextView) ViewHolderUtil.get(convertView, R.id.name);
        TextView tv_phone = (TextView) ViewHolderUtil.get(convertView, R.id.mobile);
        TextView tv_address = (TextView) ViewHolderUtil.get(convertView, R.id.address);
        TextView tv_idCard = (TextView) ViewHolderUtil.get(convertView, R.id.message);
        CheckBox cb_check = (CheckBox) ViewHolderUtil.get(convertView, R.id.checkbox);
        // Visibility is set in both branches because a recycled row may still carry the state from
        // its previous bind.
        if (!mEnableSelectable) {
            cb_check.setVisibility(View.GONE);
        } else {
            cb_check.setVisibility(View.VISIBLE);
        }
        tv_name.setText(list.get(position).recipient_name);
        tv_phone.setText(list.get(position).recipient_phone);
        if (list.get(position) != null) {
            // The address line is the province, city and district followed by the street address,
            // joined with no separator.
            tv_address.setText(list.get(position).area.province + list.get(position).area.city + list.get(position).area.district + list.get(position).address);
        }
        if (list.get(position).isSelect) {
            cb_check.setChecked(true);
        } else {
            cb_check.setChecked(false);
        }
        View mFlEdit = ViewHolderUtil.get(convertView, R.id.edit);
        mFlEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Builds the edit intent from the entry at this row's current position, forwarding
                // the stored flag, the tips and the entry itself.
                Intent intent = AddressAddActivity.getUpdateAddIntent(mActivity, isHaitao, mTips, true, list.get(position));
                mActivity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (!TextUtils.isEmpty(list.get(position).recipient_id_no)) {
            // mask the middle of the id number, keeping the first and last four characters
            StringBuffer s = new StringBuffer();
            String mFront = null, mEnd = null, mMiddle = null;
            // Worked lengths: 18 characters give 4 characters, 10 asterisks and 4 characters.
            // Exactly 8 leaves an empty middle. From 5 to 7 the middle substring throws after both
            // ends are set, and under 4 the first substring throws. In each of the last three
            // cases the check below fails and the raw number is shown.
            try {
                mFront = list.get(position).recipient_id_no.substring(0, 4);
                mEnd = list.get(position).recipient_id_no.substring(list.get(position).recipient_id_no.length() - 4, list.get(position).recipient_id_no.length());
                mMiddle = list.get(position).recipient_id_no.substring(4, list.get(position).recipient_id_no.length() - 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(mFront) && !TextUtils.isEmpty(mMiddle) && !TextUtils.isEmpty(mEnd)) {
                s.append(mFront);
                for (int i = 0; i < mMiddle.length(); i++) {
                    s.append("*");
                }
                s.append(mEnd);
            } else {
                s.append(list.get(position).recipient_id_no);
            }
            // The masked or raw number is placed into the idcard string resource as its format
            // argument.
            tv_idCard.setText(mActivity.getString(R.string.addaddress_idcard, s));
            tv_idCard.setVisibility(View.VISIBLE);
            tv_idCard.setTextColor(mActivity.getResources().getColor(R.color.address_idcard));
        } else if (isHaitao) {
            // An entry with no ID number on a haitao list shows a prompt to add one, in the goods
            // price color.
            tv_idCard.setText(R.string.need_edit_idcard);
            tv_idCard.setTextColor(mActivity.getResources().getColor(R.color.goods_price));
        } else {
            // Outside haitao, an entry without an ID number shows no ID line at all.
            tv_idCard.setVisibility(View.GONE);
        }
        return convertView;
    }
}
