package com.hm.ztiancloud.listeners;

/**
 * A click on a grid or list item, handed a key of the adapter's choosing and the item.
 */
public interface GridItemOnItemListener {
    void processData(String key, Object data);
}
