/*
 * Lays out product cards in a single horizontal row with 10 dp transparent gaps, leaving card
 * rendering to MallCardAdapter. The constructor fixes the layout manager and spacing once, and
 * setData installs a fresh adapter configured with type, style and index on each call.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.ui.adapter.MallCardAdapter;
import com.alvoro.core.CoreUtils;
import com.alvoro.kit.DecorationBuilders;

import java.util.ArrayList;

public class MallHorizontalCardView extends RecyclerView {
    private Context mContext;
    private CommonLinearLayoutManager mManager;
    private MallCardAdapter mAapter;
    private ArrayList<ProductModelData> mList;
    private int mIndex;

    public MallHorizontalCardView(Context context) {
        this(context, null);
    }

    public MallHorizontalCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mManager = new CommonLinearLayoutManager(mContext);
        // Spacing is added once here, so repeated setData calls do not stack extra gaps.
        addItemDecoration(new DecorationBuilders.Builder(context).drawable(new ColorDrawable(Color.TRANSPARENT)).size(CoreUtils.dip2px(10.0F)).build());
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(mManager);
    }

    /**
     * Each call replaces the previous adapter with a new one built from type, style and index,
     * then gives it the list.
     */
    public void setData(ArrayList<ProductModelData> list, int type, int style,int index) {
        this.mList = list;
        this.mIndex = index;
        mAapter = new MallCardAdapter(mContext,type,style,this.mIndex);
        mAapter.setData(mList);
        setAdapter(mAapter);
    }

}
