package com.hm.ztiancloud.listeners;

/**
 * An action on one list item (delete, edit …), handed the item.
 */
public interface EventOnItemListener {
    void processData(Object paramObject);
}
