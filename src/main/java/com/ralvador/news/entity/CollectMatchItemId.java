/*
 * A single public, mutable match_id string with no accessors or checks.
 */
package com.ralvador.news.entity;

public class CollectMatchItemId {
    public String match_id;
}
