// Stand-in for BaseRecyclerViewAdapterHelper v2's multi-type adapter
// (com.chad.library.adapter.base.BaseMultiItemQuickAdapter, library not served by any registry):
// a layout per item type, and expand/collapse of a group row (an IExpandable) that inserts or
// removes its sub-items right below it.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /**
     * Shows the sub-items of the group at position below it; returns how many rows were added
     * (0 when the row is no group or is already expanded).
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        if (position < 0 || position >= mData.size() || !(mData.get(position) instanceof IExpandable)) {
            return 0;
        }
        IExpandable<T> group = (IExpandable<T>) mData.get(position);
        if (group.isExpanded()) {
            return 0;
        }
        group.setExpanded(true);
        List<T> subs = group.getSubItems();
        int count = subs == null ? 0 : subs.size();
        if (count > 0) {
            mData.addAll(position + 1, subs);
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /**
     * Removes the group's sub-items that follow the row at position; returns how many rows went.
     */
    @SuppressWarnings("unchecked")
    public int collapse(int position) {
        if (position < 0 || position >= mData.size() || !(mData.get(position) instanceof IExpandable)) {
            return 0;
        }
        IExpandable<T> group = (IExpandable<T>) mData.get(position);
        group.setExpanded(false);
        int count = 0;
        List<T> subs = group.getSubItems();
        if (subs != null) {
            for (T sub : subs) {
                if (position + 1 < mData.size() && mData.get(position + 1) == sub) {
                    mData.remove(position + 1);
                    count++;
                }
            }
        }
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }
}
