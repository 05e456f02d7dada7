package com.mivorio.dev518376.app501057;

/**
 * An entry of an ItemStore.
 */
public class CacheEntry {
}
