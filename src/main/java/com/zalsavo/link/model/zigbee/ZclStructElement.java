/*
 * Pairs a ZCL type with its value as one member of a struct attribute, the element type of the
 * list that DEFAAttribute.getStructValues returns. Both fields are fixed at construction.
 */
package com.zalsavo.link.model.zigbee;

import com.zalsavo.link.enums.ZclAttributeType;

import java.io.Serializable;

public class ZclStructElement implements Serializable {
	private static final long serialVersionUID = 1L;
	final private ZclAttributeType type;
	final private Object value;

	public ZclStructElement(ZclAttributeType type, Object value) {
		this.type = type;
		this.value = value;
	}

	public ZclAttributeType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}
}
