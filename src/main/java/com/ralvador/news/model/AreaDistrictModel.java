/*
 * A plain id and name pair, with no logic of its own.
 */
package com.ralvador.news.model;

public class AreaDistrictModel {
    public String id;
    public String name;
}
