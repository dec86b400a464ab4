/*
 * Lists saved addresses with name, phone, full address and a checkbox taken from each model's
 * isSelect flag. Each row's edit control opens AddAddressActivity with that address and the
 * adapter's isHaitao flag. The message line shows a masked id number when one exists, a prompt to
 * add one when isHaitao is set, and is hidden otherwise. Child views are looked up through the
 * ViewHolder.get helper.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvador.news.AddAddressActivity;
import com.ralvador.news.R;
import com.ralvador.mall.model.AddressModel;
import com.ralvador.news.util.ViewHolder;

import java.util.List;

/**
 * @desc: 选择联系人地址的适配器
 */
public class ChooseAddressAdapter extends BaseAdapter{

    private Context context;
    private List<AddressModel> list;
    private boolean isHaitao;

    public ChooseAddressAdapter(Context context,List<AddressModel> list,boolean isHaitao){
        this.context=context;
        this.list=list;
        this.isHaitao=isHaitao;
    }

    /**
     * Replaces the list and refreshes the view at once, so callers need no separate notify.
     */
    public void setList(List<AddressModel> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0.
        return list==null||list.size()==0?0:list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every index; getView reads rows straight from the list instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.chooseaddress_listviewitem, null);
        }
        TextView name=(TextView)ViewHolder.get(convertView,R.id.name);
        TextView mobile=(TextView) ViewHolder.get(convertView,R.id.mobile);
        TextView address=(TextView)ViewHolder.get(convertView,R.id.address);
        TextView message=(TextView)ViewHolder.get(convertView,R.id.message);
        CheckBox box=(CheckBox)ViewHolder.get(convertView,R.id.checkbox);;
        name.setText(list.get(position).recipient_name);
        mobile.setText(list.get(position).recipient_phone);
        if(list.get(position)!=null){
            // The full address is province, city, district and street joined with no separator.
            address.setText(list.get(position).area.province+list.get(position).area.city+list.get(position).area.district+list.get(position).address);
        }
        // The checked state is set on every bind because a recycled row may carry another row's
        // state.
        box.setChecked(list.get(position).isSelect);
        View editView=ViewHolder.get(convertView,R.id.edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent t = new Intent(context, AddAddressActivity.class);
                Bundle b = new Bundle();
                // AddressModel must be Parcelable for this cast to succeed when edit is tapped.
                // isHaitao is passed along under "haitao".
                b.putParcelable("address", (Parcelable) list.get(position));
                t.putExtras(b);
                t.putExtra("haitao",isHaitao);
                context.startActivity(t);
            }
        });
        if (!TextUtils.isEmpty(list.get(position).recipient_id_no)){
            String first=null,last=null,center=null;
            StringBuffer idCard=new StringBuffer();
            // Keeps the first and last 4 characters and masks the middle. For example,
            // "ABCD12WXYZ" gives first "ABCD", center "12" and last "WXYZ", shown as "ABCD**WXYZ".
            // Values shorter than 4 characters make substring throw, and that exception is only
            // logged.
            try{
                first=list.get(position).recipient_id_no.substring(0, 4);
                last=list.get(position).recipient_id_no.substring(list.get(position).recipient_id_no.length() - 4, list.get(position).recipient_id_no.length());
                center=list.get(position).recipient_id_no.substring(4, list.get(position).recipient_id_no.length()-4);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Masking needs all three parts to be non-empty, so ids of 8 characters or fewer are
            // shown as stored.
            if(!TextUtils.isEmpty(first) && !TextUtils.isEmpty(center) && !TextUtils.isEmpty(last)){
                idCard.append(first);
                for (int i=0;i<center.length();i++){
                    idCard.append("*");
                }
                idCard.append(last);
            }else{
                idCard.append(list.get(position).recipient_id_no);
            }

            message.setText(context.getString(R.string.addaddress_idcard, idCard));
            message.setVisibility(View.VISIBLE);
            message.setTextColor(context.getResources().getColor(R.color.address_idcard));
        }else if (isHaitao){
            message.setText(R.string.need_edit_idcard);
            message.setTextColor(context.getResources().getColor(R.color.goods_price));
        }else{
            message.setVisibility(View.GONE);
        }

        return convertView;
    }
}
