/*
 * Holds one city's name and a list of its district entries.
 */
package com.ralvador.news.model;

import java.util.List;

public class AreaCityModel {
    public String               name;
    public List<AreaDistrictModel> children;
}
