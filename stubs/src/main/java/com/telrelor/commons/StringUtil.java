// Small working replacement of the unavailable com.telrelor.commons library, written from the app's calls.
package com.telrelor.commons;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * Upper-cases the first letter of each word, e.g. ("pdf file", " ") gives "Pdf File". Null
     * stays null.
     */
    public static String capitalizeWords(String text, String delimiter) {
        if (text == null || delimiter == null || delimiter.length() == 0) {
            return text;
        }
        StringBuilder result = new StringBuilder(text.length());
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(delimiter, start);
            if (end < 0) {
                end = text.length();
            }
            if (end > start) {
                result.append(Character.toUpperCase(text.charAt(start)))
                        .append(text, start + 1, end);
            }
            if (end < text.length()) {
                result.append(delimiter);
            }
            start = end + delimiter.length();
        }
        return result.toString();
    }
}
