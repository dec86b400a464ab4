/*
 * Supplies request headers, a scheme string and a request tag.
 */
package com.ralvador.news;

import java.util.Map;

public interface IRequestTag {

    Map<String,String> getHeader();

    String getScheme();

    String getRequestTag();

}
