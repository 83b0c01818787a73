package com.zalsavo.link.util;

public class HexUtil {

    /**
     * Two lower-case hex digits per byte, e.g. {0x0f, 0xa0} gives "0fa0".
     */
    public static String bytArrayToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
