/*
 * Maps ZCL attribute data type ids to constants, with ZCL_TYPE_INVALID as the fallback for unknown
 * ids.
 */
package com.zalsavo.link.enums;

import java.util.EnumSet;

public enum ZclAttributeType {
    ZCL_TYPE_NULL(0x00),
    ZCL_TYPE_8BIT(0x08),
    ZCL_TYPE_16BIT(0x09),
    ZCL_TYPE_32BIT(0x0b),

    ZCL_TYPE_BOOL(0x10),

    ZCL_TYPE_8BITMAP(0x18),
    ZCL_TYPE_16BITMAP(0x19),
    ZCL_TYPE_32BITMAP(0x1b),

    ZCL_TYPE_BYTE(0x20),
    ZCL_TYPE_USHORT(0x21),
    ZCL_TYPE_UINT32(0x23),

    ZCL_TYPE_SBYTE(0x28),
    ZCL_TYPE_SHORT(0x29),
    ZCL_TYPE_INT(0x2b),

    ZCL_TYPE_8BIT_ENUM(0x30),
    ZCL_TYPE_16BIT_ENUM(0x31),

    ZCL_TYPE_OCTET_STRING(0x41),
    ZCL_TYPE_CHAR_STRING(0x42),
    ZCL_TYPE_LONG_OCTET_STRING(0x43),

    ZCL_TYPE_ARRAY(0x48),
    ZCL_TYPE_STRUCT(0x4c),
    ZCL_TYPE_SET(0x50),
    ZCL_TYPE_BAG(0x51),

    ZCL_TYPE_UTC_TIME(0xe2),

    ZCL_TYPE_IEEEADDR(0xF0),

    ZCL_TYPE_INVALID(0xff);     // add new attribute above this one

    private final int type;

    ZclAttributeType(int type) {
        this.type = type;
    }

    /**
     * Scans every constant on each call. An id with no constant, such as 0x22, returns
     * ZCL_TYPE_INVALID rather than null, and so does 0xff, which is that constant's own id.
     */
    public static ZclAttributeType getByIntValue(int value) {
        for (ZclAttributeType type : EnumSet.allOf(ZclAttributeType.class)) {
            if (type.getType() == value)
                return type;
        }
        return ZCL_TYPE_INVALID;
    }

    public int getType() {
        return type;
    }
}
