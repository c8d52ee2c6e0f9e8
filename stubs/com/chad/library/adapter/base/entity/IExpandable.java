// Stand-in for BaseRecyclerViewAdapterHelper v2's expandable group
// (com.chad.library.adapter.base.entity.IExpandable): a row holding sub-items that
// BaseMultiItemQuickAdapter.expand/collapse show and hide below it.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
