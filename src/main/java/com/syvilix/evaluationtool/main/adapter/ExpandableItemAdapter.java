/*
 * Shows a two-level list of groups and their tunes in which the user picks one tune per group.
 * Group rows (type 0) expand or collapse their children on tap. Tune rows (type 1) mark themselves
 * as chosen when they appear in the shared selecteds list. Tapping a tune goes through update,
 * which swaps it into that list, redraws every row and hands the list to the OnSelectedListener.
 */
package com.syvilix.evaluationtool.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syvilix.evaluationtool.R;
import com.syvilix.evaluationtool.main.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor; update clears and refills that same
     * object, so the caller sees each change.
     */
    private List<GroupEntity.TuneListBean> selecteds = new ArrayList<>();

    private  OnSelectedListener onSelectedListener;

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public ExpandableItemAdapter(Context context, List<MultiItemEntity> data, List<GroupEntity.TuneListBean> selecteds, OnSelectedListener onSelectedListener) {
        super(data);
        mContext = context;
        this.selecteds = selecteds;
        this.onSelectedListener = onSelectedListener;
        // Each view type is registered with its layout before rows are bound. Type 0 items must be
        // GroupEntity and type 1 items TuneListBean, since convert casts by view type.
        addItemType(TYPE_LEVEL_0, R.layout.item_group);

        addItemType(TYPE_LEVEL_1, R.layout.item_mu);


    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                GroupEntity groupEntity = (GroupEntity) item;
                TextView tvDown = holder.getView(R.id.tv_down);
                if (groupEntity.isExpand()) {
                    tvDown.setBackgroundResource(R.mipmap.up);
                } else {
                    tvDown.setBackgroundResource(R.mipmap.down);
                }
                // The position is read when the click happens, not when the row is bound, because
                // expanding or collapsing another group shifts the rows below it.
                holder.getView(R.id.li_parent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("tah", holder.getPosition() + "==po");
                        if (groupEntity.isExpanded()) {

                            groupEntity.setExpand(false);
                            collapse(holder.getPosition());
                        } else {
                            expand(holder.getPosition());

                            groupEntity.setExpand(true);
                        }
                    }
                });
                holder.setText(R.id.tv_groupname, groupEntity.getName());

                break;
            case TYPE_LEVEL_1:
                GroupEntity.TuneListBean childItem = (GroupEntity.TuneListBean) item;
                holder.setText(R.id.tv_name, childItem.getName());
                ImageView img = holder.getView(R.id.iv_use);
                // Membership uses TuneListBean's equals. A selected tune shows the tick and draws
                // its name in a more opaque black, while INVISIBLE keeps the icon's space so names
                // stay aligned.
                if (selecteds.contains(childItem)){
                    img.setVisibility(View.VISIBLE);
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#D9000000"));
                }else {
                    img.setVisibility(View.INVISIBLE);
                    holder.setTextColor(R.id.tv_name, Color.parseColor("#A6000000"));
                }
                LinearLayout li_child = holder.getView(R.id.li_child);
                li_child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update(childItem);
                    }
                });

                break;
        }
    }


    /**
     * Replaces the selected tune that shares the given tune's parent with the given tune.
     */
    public  void update(GroupEntity.TuneListBean t){
        // Builds a new list instead of editing selecteds inside the loop; each entry whose parent
        // id matches t's is swapped for t, others are kept. With selecteds holding tunes from
        // groups 3 and 5 and t from group 5, the result keeps the group-3 tune and puts t in place
        // of the old group-5 one. If no entry has t's parent, the contents stay the same and t is
        // not added.
        List<GroupEntity.TuneListBean> ts  = new ArrayList<>();
        for (GroupEntity.TuneListBean item: selecteds){
            if (item.getParentId() == t.getParentId()){
                ts.add(t);
            }else {
                ts.add(item);
            }
        }
        selecteds.clear();
        selecteds.addAll(ts);
        // Redraws all rows so the tick moves to the new tune before the listener receives the
        // updated list.
        notifyDataSetChanged();
        onSelectedListener.check(selecteds);
    }



    public interface OnSelectedListener{
        void check(List<GroupEntity.TuneListBean> tuneListBeans);
    }
}
