package com.zalsavo.link.util;

import java.util.Date;

public class DateUtil {

    /**
     * ZigBee UTC time counts seconds since 2000-01-01 00:00:00 UTC.
     */
    private static final long ZB_EPOCH_MILLIS = 946684800000L;

    /**
     * The int is read as an unsigned 32-bit count of seconds, so a negative value is a time after
     * 2068.
     */
    public static Date getTimestampFromZbUtcTime(int zbUtcTime) {
        return new Date(ZB_EPOCH_MILLIS + (zbUtcTime & 0xFFFFFFFFL) * 1000L);
    }
}
