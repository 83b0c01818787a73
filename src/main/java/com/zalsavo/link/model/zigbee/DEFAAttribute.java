/*
 * Represents one ZigBee attribute reading, addressed by profile, endpoint, cluster and attribute
 * ids, with its ZCL type and a value held as a plain Object. The typed getters cast that Object,
 * so the caller must pick the getter that matches the stored value. The copying constructor keeps
 * the address and type but takes a new value.
 */
package com.zalsavo.link.model.zigbee;

import com.zalsavo.link.dto.ZbArrayDto;
import com.zalsavo.link.enums.ZclAttributeType;

import java.io.Serializable;
import java.util.List;

public class DEFAAttribute implements Serializable {
	private static final long serialVersionUID = 1L;
	final private int attributeId;
	final private int clusterId;
	final private int endpointId;
	final private int profileId;
	/**
	 * Not final, but only the constructor assigns it.
	 */
	private Object value;
	final private ZclAttributeType type;

	public DEFAAttribute(int profileId, int endpointId, int clusterId, int attributeId, ZclAttributeType type, Object value) {
		this.profileId = profileId;
		this.endpointId = endpointId;
		this.clusterId = clusterId;
		this.attributeId = attributeId;
		this.type = type;
		this.value = value;
	}

	public int getAttributeId() {
		return attributeId;
	}

	/**
	 * Each typed getter is a plain cast: a mismatched stored value throws ClassCastException, and
	 * a null value comes back as null.
	 */
	public Boolean getBooleanValue() {
		return (Boolean) value;
	}

	public byte[] getByteArray() {
		return (byte[]) value;
	}

	public int getClusterId() {
		return clusterId;
	}

	public int getEndpointId() {
		return endpointId;
	}

	public Float getFloatValue() {
		return (Float) value;
	}

	public Integer getIntegerValue() {
		return (Integer) value;
	}

	public Long getLongValue() {
		return (Long) value;
	};

	public int getProfileId() {
		return profileId;
	}

	@SuppressWarnings("unchecked")
	public List<ZclStructElement> getStructValues() {
		return (List<ZclStructElement>) value;
	}

	public ZclAttributeType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	@SuppressWarnings("unchecked")
	public <T> ZbArrayDto<T> getZbArray() {
		return (ZbArrayDto<T>) value;
	}

	/**
	 * Returns the wrapped array's values with an unchecked element type; a wrong T fails only when
	 * an element is used.
	 */
	public <T> List<T> getZbArrayValues() {
		return this.<T> getZbArray().getValues();
	}

	public DEFAAttribute(DEFAAttribute attribute, Object value) {
		this(attribute.getProfileId(), attribute.getEndpointId(), attribute.getClusterId(), attribute.getAttributeId(), attribute.getType(), value);
	}

	public DEFAAttribute(int profileId, int endpointId, int clusterId, int attributeId, int typeId, Object value) {
		// Resolves the numeric type id to a ZclAttributeType before it delegates.
		this(profileId, endpointId, clusterId, attributeId, ZclAttributeType.getByIntValue(typeId), value);
	}

	@Override
	public String toString() {
		// Prints ids in fixed-width upper-case hex; for example, profile 260 and endpoint 1 give
		// "Profile 0104, Endpoint 01".
		return String.format("Profile %04X, Endpoint %02X, Cluster %04X, Attribute %04X, Type %s, Value %s", profileId, endpointId, clusterId, attributeId, type,
				value.toString());
	}

}
