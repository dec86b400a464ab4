package listener;

import com.ralvador.library.ui.view.refresh.SmartRefreshLayout;

/** Told when the user pulls a refresh layout far enough to refresh (or the page starts one). */
public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
