// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.utils;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** A new array holding base followed by addition; a null array counts as empty. */
    public static String[] append(String[] base, String[] addition) {
        int baseLength = base != null ? base.length : 0;
        int additionLength = addition != null ? addition.length : 0;
        String[] result = new String[baseLength + additionLength];
        if (baseLength > 0) {
            System.arraycopy(base, 0, result, 0, baseLength);
        }
        if (additionLength > 0) {
            System.arraycopy(addition, 0, result, baseLength, additionLength);
        }
        return result;
    }
}
