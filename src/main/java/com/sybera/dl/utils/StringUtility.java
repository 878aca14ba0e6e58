/*
 * Reads a whole input stream into a UTF-8 string.
 */
package com.sybera.dl.utils;

import com.telrelor.commons.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class StringUtility {

    /**
     * Reads the stream to its end as UTF-8 and closes it. A read error is logged and what was
     * read until then is returned; a null stream gives "".
     */
    public static String convertStreamToString(InputStream is) {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 4096-byte chunks into memory, so at the end the whole stream is held twice:
        // once as bytes and once as the string.
        byte[] buffer = new byte[4096];
        try {
            int count;
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Logger.e("convertStreamToString: " + e);
        } finally {
            // The stream is closed even after a read error. A failed close is only logged.
            try {
                is.close();
            } catch (IOException e) {
                Logger.e("convertStreamToString close: " + e);
            }
        }
        // Decoding happens once, at the end, so a multi-byte character split across two chunks
        // still decodes correctly.
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }
}
