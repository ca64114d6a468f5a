package com.valdelix.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncodeUtils {

    /**
     * URL-safe Base64 on one line, so the result can serve as a key or a file name.
     */
    public static String encodeToBase64(String text) {
        // URL_SAFE uses - and _ in place of + and /, and NO_WRAP drops the line breaks.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
