/*
 * Top node of a name-and-children tree, holding a list of city nodes.
 */
package com.ralvador.news.model;

import java.util.List;

public class AreaModel {
    public String name;
    public List<AreaCityModel> children;
}
