// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): an item that tells
// BaseMultiItemQuickAdapter which row layout (item type) it uses.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
