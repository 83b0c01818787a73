/*
 * Failures split between DEFAServiceException for service-level errors and ClientException for the
 * transport. Reads that fetch from the unit return ZbStatus results rather than data; the matching
 * getter, such as getFirmwareVersion after readFirmwareVersion, then supplies the value, so the
 * read comes first. IPB1Service builds its heater contract on top of this one.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.exception.DEFAServiceException;
import com.zalsavo.link.model.Version;

import java.util.List;

/**
 * What every ZigBee unit of the backend offers: firmware, enabled endpoints, generic attribute
 * access and system commands. The getters answer from what the last read brought.
 */
public interface IDefaZigBeeService {

	void cmdCapabilitiesTestMode() throws DEFAServiceException, ClientException;

	void cmdFactoryReset(Integer state, Integer networkId, Integer panId) throws DEFAServiceException, ClientException;

	void cmdFirmwareUpgrade(Version file) throws DEFAServiceException, ClientException;

	void cmdRestartSystem() throws DEFAServiceException, ClientException;

	List<Integer> getEnabledEndpoints();

	Version getFirmwareVersion();

	Version getFirmwareVersionFull();

	int getUnitId();

	boolean isLoading();

	boolean isOnline();

	ZbStatus readEnabledEndpoints() throws DEFAServiceException, ClientException;

	List<ZbStatus> readFirmwareVersion() throws DEFAServiceException, ClientException;

	List<ZbStatus> readFirmwareVersionFull() throws DEFAServiceException, ClientException;

	/**
	 * Unlike the other reads, this returns the attribute value itself as Object, which the caller
	 * casts to the type it expects.
	 */
	Object readGetGenericAttribute(int vendorId, int endpointId, int clusterId, int attributeId) throws DEFAServiceException, ClientException;

	ZbStatus writeEnabledEndpoints(List<Integer> endpoints) throws DEFAServiceException, ClientException;

	void writeFirmwareAddress(String address) throws DEFAServiceException, ClientException;

	void writeFirmwareDirectory(String directory) throws DEFAServiceException, ClientException;

	void writeFirmwarePassword(String password) throws DEFAServiceException, ClientException;

	void writeFirmwareUser(String user) throws DEFAServiceException, ClientException;

	/**
	 * The type decides the JSON form in which the value is sent, so pass the type that belongs to
	 * the attribute being written.
	 */
	void writeGenericAttribute(int vendorId, int endpointId, int clusterId, int attributeId, ZclAttributeType type, Object value) throws DEFAServiceException, ClientException;
}
