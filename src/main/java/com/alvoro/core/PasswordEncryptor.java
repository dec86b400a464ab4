package com.alvoro.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a password for the login and register requests and decodes the upload token the server
 * sends; both are Base64 (UTF-8, no line breaks).
 */
public class PasswordEncryptor {

    public String encrypt(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decode(String text) {
        if (text == null) {
            return "";
        }
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
