package com.zalsavo.link.util;

/**
 * Base64 with the standard alphabet and padding, used for byte values on the JSON wire.
 */
public class Base64 {

    /**
     * Decodes standard Base64. Line breaks and other characters outside the alphabet are skipped,
     * so text encoded with line separators decodes too.
     */
    public static byte[] decode(String str) {
        return java.util.Base64.getMimeDecoder().decode(str);
    }

    /**
     * @param lineSep true to break the text into lines of 76 characters with "\r\n", false for
     *                one line
     */
    public static String encodeToString(byte[] bytes, boolean lineSep) {
        if (lineSep) {
            return java.util.Base64.getMimeEncoder().encodeToString(bytes);
        }
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
