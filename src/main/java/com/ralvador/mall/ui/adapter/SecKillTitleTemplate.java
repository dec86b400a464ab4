package com.ralvador.mall.ui.adapter;

import com.ralvador.mall.R;
import com.ralvador.mall.model.SecKillProductModel;
import com.ralvador.mall.ui.view.CountDownView;
import com.alvoro.kit.adapter.AdapterTemplate;
import com.alvoro.kit.adapter.AyoViewHolder;
import com.alvoro.kit.adapter.OnItemClickCallback;

/**
 * The title row in front of a seckill list (uiType 0): the sale's state and countdown. Its view is
 * tagged "count_down_title", so the list can refresh the countdown in place.
 */
public class SecKillTitleTemplate extends AdapterTemplate<SecKillProductModel> {

    public SecKillTitleTemplate(OnItemClickCallback<SecKillProductModel> callback) {
        super(callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sec_kill_title;
    }

    @Override
    public boolean isForViewType(SecKillProductModel itemBean, int position) {
        return itemBean != null && itemBean.uiType == 0;
    }

    @Override
    public void onBind(SecKillProductModel itemBean, int position, AyoViewHolder holder) {
        new CountDownView().bind(getActivity(), holder.getRootView(), itemBean.mIsRunning, itemBean.mRemainTimeSec, true);
    }
}
