/*
 * Controls the ZigBee side of one unit through an IBlockingClient. Commands go out through
 * ZigBeeHelper.sendClusterSpecificCmd, and attributes are read and written through
 * ZigBeeHelper.readAttributes and writeAttributes. Values that are read land in the shared
 * ZigBeeDataModel, and the get* methods only look them up there, so callers must run the matching
 * read* first. Most public methods are synchronized on the instance, so commands, reads and
 * lookups from different threads run one at a time.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.IBlockingClient;
import com.zalsavo.link.dto.ZbArrayDto;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.exception.DEFAServiceException;
import com.zalsavo.link.helpers.ZigBeeHelper;
import com.zalsavo.link.model.Version;
import com.zalsavo.link.model.ZigBeeDataModel;
import com.zalsavo.link.model.zigbee.DEFAAttribute;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DefaZigBeeService extends DEFAService implements IDefaZigBeeService{
	protected final IBlockingClient client;
	protected final int unitId;
	/**
	 * The attribute cache shared by every read, write and lookup here, keyed by vendor, endpoint,
	 * cluster and attribute id.
	 */
	protected final ZigBeeDataModel zigBeeDataModel;

	public DefaZigBeeService(IBlockingClient client, int unitId) {
		// Starts from an empty model, so every get* returns null until a read* call has filled it.
		this(client, unitId,new ZigBeeDataModel());
	}
	
	public DefaZigBeeService(IBlockingClient client, int unitId, ZigBeeDataModel zigBeeDataModel){
		this.client = client;
		this.unitId = unitId;
		this.zigBeeDataModel = zigBeeDataModel;
		
	}

	@Override
	public synchronized void cmdCapabilitiesTestMode() throws DEFAServiceException,
			ClientException {
		ZigBeeHelper.sendClusterSpecificCmd(
				client, zigBeeDataModel, unitId,
				51899, 1,
				64530,
				0, null, false);
	}

	@Override
	public synchronized void cmdFactoryReset(Integer state, Integer networkId, Integer panId)
			throws DEFAServiceException, ClientException {
		// Five bytes fit the widest case: one for state plus two each for networkId and panId, all
		// written little-endian.
		ByteBuffer args = ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN);
		// each argument requires all the preceding ones
		if ((panId != null && (networkId == null || state == null)) || (networkId != null && state == null)) {
			throw new IllegalArgumentException("You're doing it wrong");
		}
		if (state != null) {
			// Values are narrowed: state keeps its low 8 bits and the ids their low 16 bits, so a
			// panId of 70000 is sent as 4464.
			args.put((byte) state.intValue());
		}
		if (networkId != null) {
			args.putShort((short) networkId.intValue());
		}
		if (panId != null) {
			args.putShort((short) panId.intValue());
		}

		// args.array() returns all five backing bytes whatever was put, so omitted arguments go
		// out as zeros; state=2 with networkId=0x1234 gives 02 34 12 00 00.
		ZigBeeHelper.sendClusterSpecificCmd(client, zigBeeDataModel, unitId,
				51899, 1, 64529, 2, args.array(), true);

	}
	
	@Override
	public synchronized void cmdFirmwareUpgrade(Version file) throws DEFAServiceException,
			ClientException {
		byte[] msg = ZigBeeHelper.marshalZbCharString(file.getVersionString());
		ZigBeeHelper.sendClusterSpecificCmd(client, zigBeeDataModel, unitId,
				51899,
				1,
				64529,
				0, msg, true);
	}

	@Override
	public synchronized void cmdRestartSystem() throws DEFAServiceException,
			ClientException {
		ZigBeeHelper.sendClusterSpecificCmd(client, zigBeeDataModel, unitId,
				51899, 1,
				64529,
				1, null, true);
	}

	@Override
	public synchronized List<Integer> getEnabledEndpoints() {
		// Only consults the cache; readEnabledEndpoints reads this same vendor, endpoint, cluster
		// and attribute into it.
		DEFAAttribute attr = zigBeeDataModel.getAttribute(51899, 1, 64530, 1);
		if (attr == null) return null;
		return attr.getZbArrayValues();
	}

	@Override
	public synchronized Version getFirmwareVersion() {
		Version version = null;
		DEFAAttribute major = zigBeeDataModel.getAttribute(
				51899,
				1,
				64529,
				0);
		DEFAAttribute minor = zigBeeDataModel.getAttribute(
				51899,
				1,
				64529,
				1);

		// Both parts must be cached, as readFirmwareVersion does by reading attributes 0 and 1
		// together; if either is missing the result is null.
		if (major != null && minor != null) {
			version = new Version(new int[]{major.getIntegerValue().intValue(), minor.getIntegerValue().intValue()});
		}

		return version;
	}

	@Override
	public synchronized Version getFirmwareVersionFull() {
		DEFAAttribute firmwareVersion = zigBeeDataModel.getAttribute(
				51899, 1,
				64529, 4);
		// Attribute 4 is filled by readFirmwareVersionFull. Only the text before the first slash
		// becomes the Version, so "2.5/b7/x" yields "2.5".
		if (firmwareVersion != null && firmwareVersion.getValue() instanceof String) {
			//split string by the "/"
			String[] firmwareStrings = ((String) firmwareVersion.getValue()).split("/",2);
			
			//only construct Version if firmwareVersion contains a "/" separator
			if(firmwareStrings.length == 2){
				return new Version(firmwareStrings[0]);
			}
		}
		return null;
	}

	@Override
	public int getUnitId() {
		return this.unitId;
	}

	@Override
	public boolean isLoading() {
		return client.isLoading();
	}

	@Override
	public boolean isOnline() {
		return false;
	}

	/**
	 * Parameters come in vendor, cluster, endpoint, attribute order, while ZigBeeHelper and the
	 * model take the endpoint before the cluster. The calls below swap them back. This method is
	 * not synchronized itself, but readGetGenericAttribute calls it under the lock.
	 */
	public Object readAndGetSingleAttribute(int vendorId, int clusterId, int endPointId, int attributeId) throws ClientException {
		List<ZbStatus> read = ZigBeeHelper.readAttributes(client, zigBeeDataModel, unitId, vendorId, endPointId, clusterId, Arrays.asList(attributeId));
		// Statuses are checked before the model is consulted. An attribute missing from the reply
		// ends in a RuntimeException rather than a null return.
		ZigBeeHelper.assertZbStatuses(read);
		DEFAAttribute value = zigBeeDataModel.getAttribute(vendorId, endPointId, clusterId, attributeId);
		if (value == null) {
			throw new RuntimeException(
					"Requested attribute was not included in response");
		}
		return value.getValue();
	}
	
	
	@Override
	public synchronized ZbStatus readEnabledEndpoints() throws DEFAServiceException,
			ClientException {
		List<ZbStatus> status = ZigBeeHelper.readAttributes(client, zigBeeDataModel, unitId, 51899, 1, 64530, Arrays.asList(1));
		// One attribute is requested, so the first status is its result, handed back without being
		// asserted.
		return status.get(0);
	}

	@Override
	public synchronized List<ZbStatus> readFirmwareVersion()
			throws DEFAServiceException, ClientException {
		return ZigBeeHelper.readAttributes(client, zigBeeDataModel, unitId, 51899, 1, 64529, Arrays.asList(0, 1));
	}

	@Override
	public synchronized List<ZbStatus> readFirmwareVersionFull()
			throws DEFAServiceException, ClientException {
		return ZigBeeHelper.readAttributes(client, zigBeeDataModel, unitId, 51899, 1, 64529, Arrays.asList(4));
	}

	@Override
	public synchronized Object readGetGenericAttribute(int vendorId, int endpointId,
			int clusterId, int attributeId) throws DEFAServiceException,
			ClientException {
		return readAndGetSingleAttribute(vendorId, clusterId, endpointId, attributeId);
	}

	@Override
	public synchronized ZbStatus writeEnabledEndpoints(List<Integer> endpoints)
			throws DEFAServiceException, ClientException {
		
		// Passes a raw type code and returns the first status without asserting it, unlike
		// writeSingleAttribute, so a failed write shows only in the returned ZbStatus.
		DEFAAttribute attr = new DEFAAttribute(51899, 1, 64530, 1, 72, new ZbArrayDto(endpoints, ZclAttributeType.ZCL_TYPE_BYTE));
		List<ZbStatus> status = ZigBeeHelper.writeAttributes(client, zigBeeDataModel, unitId, Arrays.asList(attr));
		return status.get(0);
	}

	@Override
	public synchronized void writeFirmwareAddress(String address)
			throws DEFAServiceException, ClientException {
		String pattern = "^(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(address);
		if (!m.matches()) {
			throw new IllegalArgumentException("Address is not valid");
		}
		byte[] addr = new byte[m.groupCount()];
		for (int i = 1; i <= m.groupCount(); i++) {
			addr[i - 1] = (byte) Integer.parseInt(m.group(i));
		}
		// Cluster 64529 on endpoint 1 also holds the version attributes read above. Attributes 32
		// to 35 are the user, password, directory and address written by these four methods.
		writeSingleAttribute(51899, 64529, 1, 35, ZclAttributeType.ZCL_TYPE_OCTET_STRING, addr);
	}

	@Override
	public synchronized void writeFirmwareDirectory(String directory) throws DEFAServiceException, ClientException {
		if (directory == null)
			throw new IllegalArgumentException("Path cannot be null");
		
		writeSingleAttribute(51899, 64529, 1, 34, ZclAttributeType.ZCL_TYPE_CHAR_STRING, directory);
	}

	@Override
	public synchronized void writeFirmwarePassword(String password)
			throws DEFAServiceException, ClientException {
		if (password == null)
			throw new IllegalArgumentException("Password cannot be null");
		
		writeSingleAttribute(51899, 64529, 1, 33, ZclAttributeType.ZCL_TYPE_CHAR_STRING, password);
	}

	@Override
	public synchronized void writeFirmwareUser(String user) throws DEFAServiceException,
			ClientException {
		if (user == null)
			throw new IllegalArgumentException("Username cannot be null");
		
		writeSingleAttribute(51899, 64529, 1, 32, ZclAttributeType.ZCL_TYPE_CHAR_STRING, user);
	}

	@Override
	public synchronized void writeGenericAttribute(int vendorId, int endpointId, int clusterId, int attributeId, ZclAttributeType type, Object value) throws DEFAServiceException, ClientException {
			// Reorders endpoint and cluster into writeSingleAttribute's vendor, cluster, endpoint
			// order.
			writeSingleAttribute(vendorId, clusterId, endpointId, attributeId, type, value);
	}

	public void writeSingleAttribute(int vendorId, int clusterId, int endpointId, int attributeId, ZclAttributeType type, Object value) throws ClientException {
		// DEFAAttribute takes the endpoint before the cluster, and type.getType() supplies its
		// numeric type code. assertZbStatuses then checks the status of this single write.
		DEFAAttribute attr = new DEFAAttribute(vendorId, endpointId, clusterId, attributeId, type.getType(), value);
		List<ZbStatus> status = ZigBeeHelper.writeAttributes(client, zigBeeDataModel, unitId, Arrays.asList(attr));
		ZigBeeHelper.assertZbStatuses(status);
	}
}
