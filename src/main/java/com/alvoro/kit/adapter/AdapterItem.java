package com.alvoro.kit.adapter;

/**
 * Marks a model that a list adapter shows as one item.
 */
public interface AdapterItem {
}
