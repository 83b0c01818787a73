package com.zalsavo.link.util;

import java.nio.ByteBuffer;

/**
 * Unsigned reads at the buffer's position, in the buffer's byte order.
 */
public class ByteBufferUtil {

    public static int readUnsignedByte(ByteBuffer buffer) {
        return buffer.get() & 0xFF;
    }

    public static long readUnsignedInt(ByteBuffer buffer) {
        return buffer.getInt() & 0xFFFFFFFFL;
    }
}
