// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.utils;

import android.text.TextUtils;

import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Returns addition when base is empty, base when addition is empty, and otherwise
     * base + separator + addition. A null separator counts as "".
     */
    public static String append(String base, String addition, String separator) {
        if (TextUtils.isEmpty(base)) {
            return addition;
        }
        if (TextUtils.isEmpty(addition)) {
            return base;
        }
        return base + (separator != null ? separator : "") + addition;
    }

    public static String join(List<String> items, String separator) {
        return TextUtils.join(separator != null ? separator : "", items);
    }
}
