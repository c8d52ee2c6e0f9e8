// Stand-in for BaseRecyclerViewAdapterHelper v2's typed row
// (com.chad.library.adapter.base.entity.MultiItemEntity): the item type picks the row layout.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
