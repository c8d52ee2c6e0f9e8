package com.syvilix.evaluationtool.main.entity;

import android.os.Parcel;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.syvilix.evaluationtool.main.adapter.ExpandableItemAdapter;

import java.util.List;

/**
 * A group row of ExpandableItemAdapter (item type 0) whose sub-items are its tunes (type 1).
 * expand drives the arrow icon; the adapter's own expanded state is isExpanded().
 */
public class GroupEntity extends AbstractExpandableItem<GroupEntity.TuneListBean> implements MultiItemEntity {

    private String name;
    private boolean expand;

    /**
     * Each tune gets the group's id as its parentId, which ExpandableItemAdapter.update compares.
     */
    public GroupEntity(int id, String name, List<TuneListBean> tuneList) {
        this.name = name;
        for (TuneListBean tune : tuneList) {
            tune.parentId = id;
        }
        setSubItems(tuneList);
    }

    public String getName() {
        return name;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    @Override
    public int getItemType() {
        return ExpandableItemAdapter.TYPE_LEVEL_0;
    }

    /**
     * The same tune as TunesEntity under the group's name, so a list of these can be handed where
     * TunesEntity is read.
     */
    public static class TuneListBean extends TunesEntity implements MultiItemEntity {

        private int parentId;

        public TuneListBean(Parcel in) {
            super(in);
        }

        public int getParentId() {
            return parentId;
        }

        @Override
        public int getItemType() {
            return ExpandableItemAdapter.TYPE_LEVEL_1;
        }

        public static final Creator<TuneListBean> CREATOR = new Creator<TuneListBean>() {
            @Override
            public TuneListBean createFromParcel(Parcel in) {
                return new TuneListBean(in);
            }

            @Override
            public TuneListBean[] newArray(int size) {
                return new TuneListBean[size];
            }
        };
    }
}
