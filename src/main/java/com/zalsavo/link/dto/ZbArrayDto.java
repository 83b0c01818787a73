/*
 * Serializable holder that pairs a list of values with the ZclAttributeType of its elements. Both
 * are set once in the constructor and only read afterwards.
 */
package com.zalsavo.link.dto;

import com.zalsavo.link.enums.ZclAttributeType;

import java.io.Serializable;
import java.util.List;

public class ZbArrayDto<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    private final ZclAttributeType valueType;
    private final List<T> values;

    public ZbArrayDto(List<T> values, ZclAttributeType valueType) {
        // The list is stored as passed, not copied, so later changes made by the caller show
        // through getValues.
        this.values = values;
        this.valueType = valueType;
    }

    public ZclAttributeType getValueType() {
        return valueType;
    }

    public List<T> getValues() {
        return values;
    }
}
