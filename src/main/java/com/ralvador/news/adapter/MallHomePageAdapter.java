/*
 * Lays out hot-recommended commodities two to a list row: the row at position p shows list entries
 * 2p on the left and 2p+1 on the right. setMallHotRecommendsEntity swaps in the data and redraws.
 * getCount and getView both read the same entity list, so the row count and the cells stay in
 * step.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvador.news.R;
import com.ralvador.news.entity.CommodityShowItemEntity;
import com.ralvador.news.entity.MallHotRecommendsEntity;
import com.ralvador.news.view.CommodityShowItemView;

/**
 * 商城首页Adapter
 */
public class MallHomePageAdapter  extends BaseAdapter {


    /**
     * Used only to inflate the two-cell row layout.
     */
    private Context mContext;

    private MallHotRecommendsEntity mMallHotRecommendsEntity;

    public MallHomePageAdapter(Context mContext) {
        this.mContext = mContext;
    }


    /**
     * 设置商品信息
     * @param mMallHotRecommendsEntity
     */
    public void setMallHotRecommendsEntity(MallHotRecommendsEntity mMallHotRecommendsEntity) {
        // Passing null, or an entity whose list is null, empties the view, because getCount then
        // returns 0.
        this.mMallHotRecommendsEntity = mMallHotRecommendsEntity;
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Rounds the pair count up: 4 items give 4/2 = 2 rows, and 5 items give 5/2+1 = 3 rows. A
        // null entity or list gives 0.
        return mMallHotRecommendsEntity==null || mMallHotRecommendsEntity.getList()==null?0:mMallHotRecommendsEntity.getList().size()%2==0?mMallHotRecommendsEntity.getList().size()/2:mMallHotRecommendsEntity.getList().size()/2+1;
    }

    @Override
    public Object getItem(int position) {
        return this.mMallHotRecommendsEntity.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder in its tag, so the view lookups run only once
        // per inflated row.
        if(convertView==null){
            convertView=View.inflate(mContext, R.layout.item_commodity_show_4_listview, null);
            viewHolder=new ViewHolder();
            viewHolder.commodityLeft= (CommodityShowItemView) convertView.findViewById(R.id.commodity_left);
            viewHolder.commodityRight= (CommodityShowItemView) convertView.findViewById(R.id.commodity_right);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Because the row count rounds up, index 2p is always inside the list, so the left cell is
        // always filled.
        viewHolder.commodityLeft.setCommodityShowItem((CommodityShowItemEntity) this.mMallHotRecommendsEntity.getList().get(position*2));
        // With 5 items, row 2 has left index 4 and right index 5, which is past the end, so the
        // right cell is hidden. INVISIBLE keeps the cell's space in the row.
        if(position*2+1>=this.mMallHotRecommendsEntity.getList().size()){
            viewHolder.commodityRight.setVisibility(View.INVISIBLE);
        }else{
            // Visibility must be reset here, because a recycled row may have been the odd last row
            // with its right cell hidden.
            viewHolder.commodityRight.setVisibility(View.VISIBLE);
            viewHolder.commodityRight.setCommodityShowItem((CommodityShowItemEntity) this.mMallHotRecommendsEntity.getList().get(position * 2 + 1));
        }
        return convertView;
    }



    class ViewHolder{
        CommodityShowItemView commodityLeft;
        CommodityShowItemView commodityRight;
    }
}
