/*
 * Shows a fixed set of ten image tiles. Each tile's height is a third of the screen width less a
 * margin, and every tile loads the same constant image address with a placeholder on stub, empty
 * or failure. Each call inflates a fresh row instead of reusing convertView. getItem returns null
 * and every id is 0, so callers can't identify rows by item or id.
 */
package com.ralvador.news.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvador.news.BaseApplication;
import com.ralvador.news.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralvador.news.util.AppUtils;

public class NewsSpecialsAdapter extends BaseAdapter{
    private Context context;
    /**
     * Computed once: the screen width minus AppUtils.dip2px(context, 20), divided by 3. For
     * example, if dip2px returns 60 on a 1080-pixel-wide screen, each tile is (1080 - 60) / 3 =
     * 340 pixels tall.
     */
    private int height;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public NewsSpecialsAdapter(Context context) {
        this.context = context;

        height = (context.getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(context, 20.0F)) / 3;
        imageLoader = BaseApplication.getImageLoader(context);
        // RGB_565 stores two bytes per pixel instead of four and drops alpha, which halves bitmap
        // memory.
        options =  new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.thumbnails_big_bg)
                .showImageForEmptyUri(R.drawable.thumbnails_big_bg).showImageOnFail(R.drawable.thumbnails_big_bg)
                .cacheInMemory(true).cacheOnDisc(true).build();

    }

    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call inflates and binds a new row.
        View v = LayoutInflater.from(context).inflate(R.layout.item_news_specials, null);
        ViewHolder holder = new ViewHolder(v);
        // The cast requires the icon's parent in the layout to be a RelativeLayout; any other
        // parent throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mIcon.getLayoutParams();
        lp.height = height;
        holder.mIcon.setLayoutParams(lp);
        imageLoader.displayImage("http://img.news.example/uploads8/allimg/150112/208-15011210361C10.jpg", holder.mIcon, options);
        // One listener instance is shared by all tiles.
        holder.mIcon.setOnClickListener(onClickListener);

        return v;
    }



    private View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Looks up the icon and both text views once; only the icon is used in getView.
     */
    static class ViewHolder{
        ImageView mIcon;
        TextView mTitle;
        TextView mSubTitle;

        ViewHolder(View v){
            mIcon = (ImageView)v.findViewById(R.id.icon);
            mSubTitle = (TextView)v.findViewById(R.id.sub_title);
            mTitle = (TextView)v.findViewById(R.id.title);
        }

    }

}
