/*
 * Wraps a horizontally scrolling RecyclerView inflated from view_horizontal_listview and shows
 * products through MallListAdapter. initView wires the decoration and horizontal layout manager
 * once; setData installs a fresh adapter with the list, type and style, and clearView empties the
 * current adapter when one exists.
 */
package com.ralvador.mall.ui.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvador.core.view.CommonLinearLayoutManager;
import com.ralvador.core.view.recyclerview.DividerDecoration;
import com.ralvador.mall.R;
import com.ralvador.mall.model.ProductModelData;
import com.ralvador.mall.ui.adapter.MallListAdapter;

import java.util.ArrayList;

public class MallHorizontalListView extends LinearLayout {
    private Context mContext;
    private RecyclerView mHorizontalView;
    private CommonLinearLayoutManager mManager;
    private MallListAdapter mAdapter;
    private ArrayList<ProductModelData> mList;
    public MallHorizontalListView(Context context) {
        this(context,null);
    }

    public MallHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public void setData(ArrayList<ProductModelData> list,int type,int style){
        this.mList = list;
        // A new adapter is created on each call and replaces the one shown before.
        mAdapter = new MallListAdapter(mContext);
        mAdapter.setData(mList,type,style);
        mHorizontalView.setAdapter(mAdapter);
    }

    private void initView() {
        inflate(mContext, R.layout.view_horizontal_listview, this);
        mHorizontalView = (RecyclerView) findViewById(R.id.horizontallistView);
        // The decoration is attached once during setup, so later setData calls add no further
        // dividers.
        mHorizontalView.addItemDecoration(new DividerDecoration(this.getContext(), 0, 10f,0));
        mManager = new CommonLinearLayoutManager(mContext);
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHorizontalView.setLayoutManager(mManager);
    }

    /**
     * Does nothing before the first setData, since no adapter exists yet.
     */
    public void clearView() {
        if (mAdapter != null){
            if (mAdapter.clear()) {
                mAdapter.clear();
            }
        }
    }
}
