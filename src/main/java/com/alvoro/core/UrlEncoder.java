package com.alvoro.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** URL-encodes a request value (UTF-8); a null value becomes "". */
public class UrlEncoder {

    public String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
