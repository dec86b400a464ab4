// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad, not served): the multi-type row entity.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
