/*
 * Enumerates the kinds an associated number can have, with UNKNOWN as the first constant.
 */
package com.zalsavo.link.enums;

public enum AssociatedNumberType {
    UNKNOWN,
    SMS,
    VOICE,
    NO_PIN,
    EMAIL,
    APN,
    DB,
    C2DM,
    SNS
}
