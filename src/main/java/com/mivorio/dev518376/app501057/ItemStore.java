/*
 * Stores and looks up CacheEntry items by integer row.
 */
package com.mivorio.dev518376.app501057;

public interface ItemStore {

    void put(int row, CacheEntry item);

    CacheEntry get(int row);

}
