/*
 * Implements ISwitchyService on top of DefaZigBeeService by turning each call into ZigBee
 * attribute reads, attribute writes or cluster commands sent through the inherited client, with
 * read results kept in the inherited zigBeeDataModel. Read methods either queue requests in a
 * CommandBundleBuilder and send them as one bundle, or call ZigBeeHelper.readAttributes. Getters
 * answer from the model alone and never touch the client, so they return null until the attribute
 * has been read. writeBits and writeThermostatCurrentSetpoint depend on an earlier read and throw
 * IllegalStateException without one. All public methods except isOnline are synchronized, so calls
 * sharing the model run one at a time.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.IBlockingClient;
import com.zalsavo.link.dto.ZbArrayDto;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.CommandBundleBuilder;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.helpers.SwitchyHelper;
import com.zalsavo.link.helpers.ZigBeeBundleHelper;
import com.zalsavo.link.helpers.ZigBeeHelper;
import com.zalsavo.link.model.CalendarEntry;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.model.switchy.sbnordic.SbNordicWirelessUnit;
import com.zalsavo.link.model.zigbee.DEFAAttribute;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Implementation of the Switchy and SmartBase specific functionality, on the home automation
 * profile 260 (0x0104). The firmware version is the one every DEFA unit reports (profile 51899).
 * <ul>
 * <li>Endpoint 2, the base unit: cluster 6 attribute 0 the heating In/Away switch; cluster 1026
 * attribute 0 the outside temperature (1/100 degree); cluster 1 attributes 16 and 53 the mains and
 * battery alarm masks (bit 0); cluster 64768 attribute 17 the calendar, 32 the temperature alarm,
 * 48 night mode, 49 and 50 the day and night start (seconds after midnight UTC), 64 the DigiHeat
 * mode.</li>
 * <li>Endpoint 3, the alarm inputs: cluster 1280 attribute 32416 the GPAI alarm, 32417 the
 * intrusion alarm master switch, 32418 whether the GPAI follows it.</li>
 * <li>Endpoint 4, the wireless accessories: cluster 64772 attribute 0 the paired list; commands 0
 * pair, 1 unpair, 2 Nobo zone, 3 Dimplex type, each on the accessory id (uint32, little-endian).</li>
 * <li>Endpoints 0x10..0x15, the zones, as SwitchyHelper.generateZone reads them.</li>
 * </ul>
 */
public class SwitchyService extends DefaZigBeeService implements ISwitchyService
{
    /**
     * The client, unitId and zigBeeDataModel used by every method here are fields inherited from
     * the base class.
     */
    public SwitchyService(IBlockingClient client, int unitId)
    {
        super(client, unitId);
    }

    /**
     * Queues the reads that every zone view starts from. addRegulatorStatusRequests and
     * addThermostatStatusRequests both call it before adding their own attributes.
     */
    private static void addManualStatusRequests(CommandBundleBuilder bundleBuilder, int endpointId)
    {
        // Mode, follow master, flags and the temperature alarm levels
        bundleBuilder.addReadAttributesCommand(260, endpointId, 64770, Arrays.asList(0, 1, 16, 17, 18));
        // The zone's on/off attribute: writeSwitch, writeRegulator and writeThermostat write it,
        // and writeThermostatCurrentSetpoint needs it in the model.
        bundleBuilder.addReadAttributesCommand(260, endpointId, 6, Arrays.asList(0));
        bundleBuilder.addReadAttributesCommand(260, endpointId, 513, Arrays.asList(0));
    }

    private static void addRegulatorStatusRequests(CommandBundleBuilder bundleBuilder, int endpointId)
    {
        addManualStatusRequests(bundleBuilder, endpointId);
        // Attributes 0, 1 and 32433 of the regulator cluster; writeRegulatorCurrentLevel writes
        // attribute 32432 of the same cluster.
        bundleBuilder.addReadAttributesCommand(260, endpointId, 64771, Arrays.asList(0, 1, 32433));
        SwitchyHelper.addCurrentRegulatorLevelRequest(bundleBuilder, endpointId);
    }

    /**
     * readOverview queues this same cluster 513 list and current-setpoint request inline for every
     * zone, so a change here must be mirrored there.
     */
    private static void addThermostatStatusRequests(CommandBundleBuilder bundleBuilder, int endpointId)
    {
        addManualStatusRequests(bundleBuilder, endpointId);
        bundleBuilder.addReadAttributesCommand(260, endpointId, 513, Arrays.asList(17, 18, 19, 20, 32434, 32435));
        SwitchyHelper.addCurrentThermostatSetpointRequest(bundleBuilder, endpointId);
    }

    /**
     * Builds an accessory command payload: the id as four little-endian bytes, then one extra byte
     * when extraBytes is positive. Callers pass only 0 or 1. The id is cast to int and extra to
     * byte, so only their low 32 and 8 bits are sent. Example: id 0x01020304 with extraBytes 1 and
     * extra 5 gives 04 03 02 01 05.
     */
    private static byte[] accessoryPayload(long sensorId, int extraBytes, int extra)
    {
        ByteBuffer payload = ByteBuffer.allocate(4 + extraBytes).order(ByteOrder.LITTLE_ENDIAN);
        payload.putInt((int) sensorId);
        if (extraBytes > 0)
        {
            payload.put((byte) extra);
        }
        return payload.array();
    }

    /**
     * Sends every queued request in one call and hands the data model to the helper to fill. If
     * sending throws, the stale flag is left as it was, so isOnline keeps its previous answer.
     */
    private void sendBundle(CommandBundleBuilder bundleBuilder) throws ClientException
    {
        ZigBeeBundleHelper.sendCommandBundle(this.client, this.zigBeeDataModel, this.unitId, bundleBuilder);
        // Mark the model as not stale, now that we could communicate with the device successfully
        this.zigBeeDataModel.setStale(false);
    }

    /**
     * Null means the attribute is not in the model, because it was never read or came back
     * unsupported; the getters pass that null on.
     */
    private Boolean getBoolean(int endpointId, int clusterId, int attributeId)
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, endpointId, clusterId, attributeId);
        return attr == null ? null : attr.getBooleanValue();
    }

    /**
     * Same lookup as getBoolean, giving the value as a Long.
     */
    private Long getLong(int endpointId, int clusterId, int attributeId)
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, endpointId, clusterId, attributeId);
        return attr == null ? null : attr.getLongValue();
    }

    /**
     * Sets or clears bits of a bitmap attribute that must have been read, and writes it back.
     */
    private ZbStatus writeBits(int endpointId, int clusterId, int attributeId, int mask, int bits) throws ClientException
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, endpointId, clusterId, attributeId);

        // Without a read value the bits outside the mask are unknown, so no write is attempted.
        if (attr == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }

        // Keeps the stored bits outside mask and ORs in bits. bits itself is not masked, so
        // callers keep it inside mask. Example: stored 0b1010, mask 1, bits 1 gives (10 & ~1) | 1
        // = 11.
        attr = new DEFAAttribute(attr, (attr.getIntegerValue() & ~mask) | bits);
        // Returns the status of the single attribute written instead of asserting it, so each
        // caller decides whether a failure throws.
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    /**
     * Writes one bool attribute without reading it first and returns its status. The calls whose
     * interface returns ZbStatus use it, and the others go through the inherited
     * writeSingleAttribute.
     */
    private ZbStatus writeBoolean(int endpointId, int clusterId, int attributeId, boolean value) throws ClientException
    {
        DEFAAttribute attr = new DEFAAttribute(260, endpointId, clusterId, attributeId, ZclAttributeType.ZCL_TYPE_BOOL, value);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized void cmdDIYWDPairUnit(long sensorId) throws SwitchyServiceException, ClientException
    {
        ZigBeeHelper.sendClusterSpecificCmd(this.client, this.zigBeeDataModel, this.unitId,
                260, 4, 64772, 0, accessoryPayload(sensorId, 0, 0), true);
    }

    @Override
    public synchronized void cmdDIYWDUnpairUnit(long sensorId) throws SwitchyServiceException, ClientException
    {
        ZigBeeHelper.sendClusterSpecificCmd(this.client, this.zigBeeDataModel, this.unitId,
                260, 4, 64772, 1, accessoryPayload(sensorId, 0, 0), true);
    }

    @Override
    public synchronized void cmdDIYWDWriteDimplexType(long sensorId, SbDimplexType type) throws SwitchyServiceException, ClientException
    {
        // Command 3 carries the type code as the fifth byte after the id. cmdDIYWDWriteNoboZoneId
        // uses command 2.
        ZigBeeHelper.sendClusterSpecificCmd(this.client, this.zigBeeDataModel, this.unitId,
                260, 4, 64772, 3, accessoryPayload(sensorId, 1, type.getCode()), true);
    }

    @Override
    public synchronized void cmdDIYWDWriteNoboZoneId(long sensorId, SbZone zone) throws SwitchyServiceException, ClientException
    {
        ZigBeeHelper.sendClusterSpecificCmd(this.client, this.zigBeeDataModel, this.unitId,
                260, 4, 64772, 2, accessoryPayload(sensorId, 1, zone.getCode()), true);
    }

    @Override
    public synchronized Boolean getBatteryAlarmEnabled()
    {
        // Tests only bit 0 of the mask, and writeBatteryAlarmEnabled keeps the other bits as read.
        // Example: a stored mask of 6 reads as false.
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, 2, 1, 53);
        return attr == null ? null : (attr.getIntegerValue() & 1) != 0;
    }

    @Override
    public synchronized List<CalendarEntry> getCalendarEntries()
    {
        // The current time is passed in with the model on every call, so entries are rebuilt each
        // time and not cached.
        return SwitchyHelper.generateCalendarEntries(this.zigBeeDataModel, new Date());
    }

    @Override
    public synchronized Long getDayStartTime()
    {
        // Seconds after midnight UTC. Only readNightModeAttributes reads attribute 49, so
        // readOverview alone leaves this null.
        return getLong(2, 64768, 49);
    }

    @Override
    public synchronized List<SbNordicWirelessUnit> getDIYWDPairedList()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, 4, 64772, 0);
        // Deserialized from the raw bytes on each call. Null until readDIYWDSensorLists has read
        // attribute 0.
        return attr == null ? null : SbNordicWirelessUnit.deserializeList(attr.getByteArray());
    }

    @Override
    public synchronized SbDigiHeatMode getDigiHeatMode()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, 2, 64768, 64);
        // The stored enum code is mapped back through SbDigiHeatMode.getMode. writeDigiHeatMode
        // sends the same code.
        return attr == null ? null : SbDigiHeatMode.getMode(attr.getIntegerValue());
    }

    @Override
    public synchronized Boolean getFollowMainIntrusionAlarmSwitch()
    {
        return getBoolean(3, 1280, 32418);
    }

    @Override
    public synchronized Boolean getGPAIEnabled()
    {
        return getBoolean(3, 1280, 32416);
    }

    @Override
    public synchronized Boolean getHeatingSwitchSetting()
    {
        return getBoolean(2, 6, 0);
    }

    @Override
    public synchronized Boolean getMainsAlarmEnabled()
    {
        // Same bit-0 test as getBatteryAlarmEnabled, applied to attribute 16.
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, 2, 1, 16);
        return attr == null ? null : (attr.getIntegerValue() & 1) != 0;
    }

    @Override
    public synchronized Boolean getMasterIntrusionAlarmSwitch()
    {
        return getBoolean(3, 1280, 32417);
    }

    @Override
    public synchronized Boolean getNightModeEnabled()
    {
        // Both readOverview and readNightModeAttributes read attribute 48.
        return getBoolean(2, 64768, 48);
    }

    @Override
    public synchronized Long getNightStartTime()
    {
        // Only readNightModeAttributes reads attribute 50.
        return getLong(2, 64768, 50);
    }

    @Override
    public synchronized Double getOutsideTemperature()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(260, 2, 1026, 0);
        // Stored in hundredths of a degree and divided as a double: 2150 gives 21.5 and -350 gives
        // -3.5.
        return attr == null ? null : attr.getIntegerValue() / 100.0;
    }

    @Override
    public synchronized Boolean getTemperatureAlarmEnabled()
    {
        // Attribute 32 holds a plain boolean, while the mains and battery alarm attributes hold
        // bit masks.
        return getBoolean(2, 64768, 32);
    }

    /**
     * Null for a zone the unit has not reported.
     */
    @Override
    public synchronized Zone getZone(SwitchyZone zone)
    {
        // Only the endpoint's presence is tested, so a zone read partly, for example by
        // readManualStatuses alone, still yields a Zone.
        if (!this.zigBeeDataModel.doesEndpointExist(zone.getEndpointId()))
        {
            return null;
        }
        return SwitchyHelper.generateZone(this.zigBeeDataModel, zone.getEndpointId());
    }

    @Override
    public synchronized List<Zone> getZones()
    {
        return SwitchyHelper.generateZones(this.zigBeeDataModel);
    }

    /**
     * Not synchronized because it only reads the stale flag, which sendBundle clears after each
     * bundle it sends without an exception.
     */
    @Override
    public boolean isOnline()
    {
        return !this.zigBeeDataModel.isStale();
    }

    @Override
    public synchronized void readDIYWDSensorLists() throws SwitchyServiceException, ClientException
    {
        // Unlike the bundle reads, whose unsupported attributes just stay out of the model, this
        // read checks every returned status.
        List<ZbStatus> statuses = ZigBeeHelper.readAttributes(this.client, this.zigBeeDataModel, this.unitId,
                260, 4, 64772, Arrays.asList(0));
        ZigBeeHelper.assertZbStatuses(statuses);
    }

    @Override
    public synchronized void readManualStatuses(SwitchyZone zone) throws SwitchyServiceException, ClientException
    {
        // The bundle holds only the manual set, so the zone's regulator or thermostat attributes
        // are not refreshed.
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        addManualStatusRequests(bundleBuilder, zone.getEndpointId());
        sendBundle(bundleBuilder);
    }

    @Override
    public synchronized void readNightModeAttributes() throws SwitchyServiceException, ClientException
    {
        // Reads night mode and both start times in one request, with their statuses checked as in
        // readDIYWDSensorLists.
        List<ZbStatus> statuses = ZigBeeHelper.readAttributes(this.client, this.zigBeeDataModel, this.unitId,
                260, 2, 64768, Arrays.asList(48, 49, 50));
        ZigBeeHelper.assertZbStatuses(statuses);
    }

    @Override
    public synchronized void readNotificationAttributes() throws SwitchyServiceException, ClientException
    {
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        // The list of notification attributes is kept in SwitchyHelper, not in this class.
        SwitchyHelper.addNotificationAttributes(bundleBuilder);
        sendBundle(bundleBuilder);
    }

    /**
     * Reads what the dashboard, the zone list and the calendar show. Attributes the unit does not
     * have (zones it lacks, say) come back unsupported and stay out of the model.
     */
    @Override
    public synchronized void readOverview() throws SwitchyServiceException, ClientException
    {
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        // The only request here outside profile 260: endpoint 1 under profile 51899, which the
        // class comment ties to the firmware version.
        bundleBuilder.addReadAttributesCommand(51899, 1, 64529, Arrays.asList(0, 1));
        bundleBuilder.addReadAttributesCommand(260, 2, 6, Arrays.asList(0));
        bundleBuilder.addReadAttributesCommand(260, 2, 1026, Arrays.asList(0));
        // Calendar, night mode flag and DigiHeat mode. The day and night start times are left to
        // readNightModeAttributes.
        bundleBuilder.addReadAttributesCommand(260, 2, 64768, Arrays.asList(17, 48, 64));
        // Only the master intrusion switch; the GPAI enable and follow flags are not read here.
        bundleBuilder.addReadAttributesCommand(260, 3, 1280, Arrays.asList(32417));
        // Every SwitchyZone gets both the regulator set and the thermostat additions, whatever its
        // type. Attributes a zone lacks come back unsupported and stay out of the model.
        for (SwitchyZone zone : SwitchyZone.values())
        {
            addRegulatorStatusRequests(bundleBuilder, zone.getEndpointId());
            bundleBuilder.addReadAttributesCommand(260, zone.getEndpointId(), 513, Arrays.asList(17, 18, 19, 20, 32434, 32435));
            SwitchyHelper.addCurrentThermostatSetpointRequest(bundleBuilder, zone.getEndpointId());
        }
        // All requests go in one bundle, so one send without an exception marks the model as not
        // stale.
        sendBundle(bundleBuilder);
    }

    @Override
    public synchronized void readRegulatorStatuses(SwitchyZone zone) throws SwitchyServiceException, ClientException
    {
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        addRegulatorStatusRequests(bundleBuilder, zone.getEndpointId());
        sendBundle(bundleBuilder);
    }

    @Override
    public synchronized void readThermostatStatuses(SwitchyZone zone) throws SwitchyServiceException, ClientException
    {
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        addThermostatStatusRequests(bundleBuilder, zone.getEndpointId());
        sendBundle(bundleBuilder);
    }

    @Override
    public synchronized ZbStatus writeBatteryAlarmEnabled(boolean enabled) throws SwitchyServiceException, ClientException
    {
        // Goes through writeBits, so attribute 53 must already be in the model or
        // IllegalStateException is thrown.
        return writeBits(2, 1, 53, 1, enabled ? 1 : 0);
    }

    @Override
    public synchronized void writeCalendarEntries(List<CalendarEntry> calendarEntries) throws SwitchyServiceException, ClientException
    {
        // SwitchyHelper turns the entries into raw uint32 values, which are sent as one ZCL array
        // holding the whole calendar.
        ZbArrayDto<Long> rawEntries = new ZbArrayDto<>(SwitchyHelper.generateRawCalendarEntries(calendarEntries),
                ZclAttributeType.ZCL_TYPE_UINT32);
        // writeSingleAttribute takes the cluster before the endpoint, the reverse of getAttribute
        // and the DEFAAttribute constructor, so cluster 64768 comes before endpoint 2 here.
        writeSingleAttribute(260, 64768, 2, 17, ZclAttributeType.ZCL_TYPE_ARRAY, rawEntries);
    }

    @Override
    public synchronized void writeDayStartTime(long seconds) throws SwitchyServiceException, ClientException
    {
        // Example: 06:30 UTC is 6 * 3600 + 30 * 60 = 23400 seconds.
        writeSingleAttribute(260, 64768, 2, 49, ZclAttributeType.ZCL_TYPE_UINT32, seconds);
    }

    @Override
    public synchronized void writeDigiHeatMode(SbDigiHeatMode mode) throws SwitchyServiceException, ClientException
    {
        // The same code that getDigiHeatMode maps back through getMode.
        writeSingleAttribute(260, 64768, 2, 64, ZclAttributeType.ZCL_TYPE_8BIT_ENUM, mode.getCode());
    }

    @Override
    public synchronized void writeFollowMainIntrusionAlarmSwitch(boolean follow) throws SwitchyServiceException, ClientException
    {
        writeSingleAttribute(260, 1280, 3, 32418, ZclAttributeType.ZCL_TYPE_BOOL, follow);
    }

    @Override
    public synchronized void writeFollowMaster(SwitchyZone zone, boolean follow) throws SwitchyServiceException, ClientException
    {
        // Attribute 1 of the zone cluster 64770, which addManualStatusRequests reads back.
        writeSingleAttribute(260, 64770, zone.getEndpointId(), 1, ZclAttributeType.ZCL_TYPE_BOOL, follow);
    }

    @Override
    public synchronized ZbStatus writeGPAIEnabled(boolean enabled) throws SwitchyServiceException, ClientException
    {
        return writeBoolean(3, 1280, 32416, enabled);
    }

    @Override
    public synchronized void writeHeatingSwitchSetting(boolean on) throws SwitchyServiceException, ClientException
    {
        // The on/off attribute of endpoint 2, separate from the per-zone on/off attribute that
        // writeSwitch sets.
        writeSingleAttribute(260, 6, 2, 0, ZclAttributeType.ZCL_TYPE_BOOL, on);
    }

    @Override
    public synchronized ZbStatus writeMainsAlarmEnabled(boolean enabled) throws SwitchyServiceException, ClientException
    {
        // Bit 0 of attribute 16 through writeBits, so the mask must already be in the model.
        return writeBits(2, 1, 16, 1, enabled ? 1 : 0);
    }

    @Override
    public synchronized void writeMasterIntrusionAlarmSwitch(boolean on) throws SwitchyServiceException, ClientException
    {
        writeSingleAttribute(260, 1280, 3, 32417, ZclAttributeType.ZCL_TYPE_BOOL, on);
    }

    @Override
    public synchronized void writeNightModeEnabled(boolean enabled) throws SwitchyServiceException, ClientException
    {
        writeSingleAttribute(260, 64768, 2, 48, ZclAttributeType.ZCL_TYPE_BOOL, enabled);
    }

    @Override
    public synchronized void writeNightStartTime(long seconds) throws SwitchyServiceException, ClientException
    {
        // Example: 22:00 UTC is 22 * 3600 = 79200 seconds.
        writeSingleAttribute(260, 64768, 2, 50, ZclAttributeType.ZCL_TYPE_UINT32, seconds);
    }

    @Override
    public synchronized void writeRegulator(SwitchyZone zone, boolean comfort) throws SwitchyServiceException, ClientException
    {
        // The zone's on/off attribute selects comfort (on) or saving (off), as Zone reads it
        writeSwitch(zone, comfort);
    }

    /**
     * Examples: 40 percent gives 40 * 255 / 100 = 102 exactly, 100 gives 255 and 0 gives 0. There
     * is no range check, so percent outside 0..100 yields a value outside 0..255.
     */
    @Override
    public synchronized void writeRegulatorCurrentLevel(SwitchyZone zone, int percent) throws SwitchyServiceException, ClientException
    {
        // Scaled from percent to 0..255, the inverse of the rounding in SwitchyHelper.generateZone
        writeSingleAttribute(260, 64771, zone.getEndpointId(), 32432, ZclAttributeType.ZCL_TYPE_BYTE,
                SwitchyHelper.divideRound(percent * 255, 100));
    }

    @Override
    public synchronized void writeSwitch(SwitchyZone zone, boolean on) throws SwitchyServiceException, ClientException
    {
        // Shared by writeRegulator and writeThermostat. writeThermostatCurrentSetpoint later picks
        // its setpoint attribute from the cached value of this same attribute.
        writeSingleAttribute(260, 6, zone.getEndpointId(), 0, ZclAttributeType.ZCL_TYPE_BOOL, on);
    }

    @Override
    public synchronized ZbStatus writeTemperatureAlarmEnabled(boolean enabled) throws SwitchyServiceException, ClientException
    {
        // The unit-wide temperature alarm is a boolean on endpoint 2; the per-zone overload below
        // sets bits in the zone flags.
        return writeBoolean(2, 64768, 32, enabled);
    }

    /**
     * Example: low on and high off with stored flags 7 write (7 & ~6) | 2 = 3, keeping bit 0. The
     * flags must already be in the model, and the status is asserted instead of returned.
     */
    @Override
    public synchronized void writeTemperatureAlarmEnabled(SwitchyZone zone, boolean lowEnabled, boolean highEnabled)
            throws SwitchyServiceException, ClientException
    {
        // Bits 1 (low) and 2 (high) of the zone flags, as Zone reads them
        ZigBeeHelper.assertZbStatus(writeBits(zone.getEndpointId(), 64770, 16, 6,
                (lowEnabled ? 2 : 0) | (highEnabled ? 4 : 0)));
    }

    @Override
    public synchronized void writeTemperatureAlarmLevels(SwitchyZone zone, int low, int high) throws SwitchyServiceException, ClientException
    {
        // Checked before anything is sent, so an inverted pair never reaches the unit; equal
        // levels pass.
        if (low > high)
        {
            throw new IllegalArgumentException("The low alarm level must not be above the high one");
        }
        // Both levels go in one write as signed bytes, so whole degrees from -128 to 127 fit, and
        // each status is checked afterwards.
        List<ZbStatus> statuses = ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(
                new DEFAAttribute(260, zone.getEndpointId(), 64770, 17, ZclAttributeType.ZCL_TYPE_SBYTE, low),
                new DEFAAttribute(260, zone.getEndpointId(), 64770, 18, ZclAttributeType.ZCL_TYPE_SBYTE, high)));
        ZigBeeHelper.assertZbStatuses(statuses);
    }

    @Override
    public synchronized void writeThermostat(SwitchyZone zone, boolean comfort) throws SwitchyServiceException, ClientException
    {
        writeSwitch(zone, comfort);
    }

    /**
     * The setpoint is sent in hundredths of a degree as a signed 16-bit value: 21 becomes 2100.
     */
    @Override
    public synchronized void writeThermostatCurrentSetpoint(SwitchyZone zone, int degrees) throws SwitchyServiceException, ClientException
    {
        // Uses the cached on/off value, so a read of the zone such as readThermostatStatuses must
        // come first.
        Boolean comfort = getBoolean(zone.getEndpointId(), 6, 0);

        if (comfort == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }

        // The current setpoint is 32432 at comfort and 32433 at saving, as Zone reads them
        writeSingleAttribute(260, 513, zone.getEndpointId(), comfort ? 32432 : 32433, ZclAttributeType.ZCL_TYPE_SHORT,
                degrees * 100);
    }

    @Override
    public synchronized void writeZoneMode(SwitchyZone zone, SwitchyZoneMode mode) throws SwitchyServiceException, ClientException
    {
        // The mode id goes to attribute 0 of the zone cluster, which addManualStatusRequests reads
        // back.
        writeSingleAttribute(260, 64770, zone.getEndpointId(), 0, ZclAttributeType.ZCL_TYPE_8BIT_ENUM, mode.getModeId());
    }
}
