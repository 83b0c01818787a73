package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.enums.smartbase.SbDimplexType;
import com.zalsavo.link.enums.smartbase.SbZone;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.model.CalendarEntry;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.model.switchy.sbnordic.SbNordicWirelessUnit;

import java.util.List;

/**
 * The Switchy and SmartBase home controllers: master switches, zones, calendar, night mode,
 * alert settings and wireless accessories. The read* calls fetch from the unit; the getters
 * answer from what was last read or written, null where nothing was.
 */
public interface ISwitchyService extends IDefaZigBeeService {

	void cmdDIYWDPairUnit(long sensorId) throws SwitchyServiceException, ClientException;

	void cmdDIYWDUnpairUnit(long sensorId) throws SwitchyServiceException, ClientException;

	void cmdDIYWDWriteDimplexType(long sensorId, SbDimplexType type) throws SwitchyServiceException, ClientException;

	void cmdDIYWDWriteNoboZoneId(long sensorId, SbZone zone) throws SwitchyServiceException, ClientException;

	Boolean getBatteryAlarmEnabled();

	List<CalendarEntry> getCalendarEntries();

	Long getDayStartTime();

	List<SbNordicWirelessUnit> getDIYWDPairedList();

	SbDigiHeatMode getDigiHeatMode();

	Boolean getFollowMainIntrusionAlarmSwitch();

	Boolean getGPAIEnabled();

	Boolean getHeatingSwitchSetting();

	Boolean getMainsAlarmEnabled();

	Boolean getMasterIntrusionAlarmSwitch();

	Boolean getNightModeEnabled();

	Long getNightStartTime();

	Double getOutsideTemperature();

	Boolean getTemperatureAlarmEnabled();

	Zone getZone(SwitchyZone zone);

	List<Zone> getZones();

	void readDIYWDSensorLists() throws SwitchyServiceException, ClientException;

	void readManualStatuses(SwitchyZone zone) throws SwitchyServiceException, ClientException;

	void readNightModeAttributes() throws SwitchyServiceException, ClientException;

	void readNotificationAttributes() throws SwitchyServiceException, ClientException;

	void readOverview() throws SwitchyServiceException, ClientException;

	void readRegulatorStatuses(SwitchyZone zone) throws SwitchyServiceException, ClientException;

	void readThermostatStatuses(SwitchyZone zone) throws SwitchyServiceException, ClientException;

	ZbStatus writeBatteryAlarmEnabled(boolean enabled) throws SwitchyServiceException, ClientException;

	void writeCalendarEntries(List<CalendarEntry> calendarEntries) throws SwitchyServiceException, ClientException;

	/**
	 * @param seconds seconds after midnight UTC
	 */
	void writeDayStartTime(long seconds) throws SwitchyServiceException, ClientException;

	void writeDigiHeatMode(SbDigiHeatMode mode) throws SwitchyServiceException, ClientException;

	void writeFollowMainIntrusionAlarmSwitch(boolean follow) throws SwitchyServiceException, ClientException;

	void writeFollowMaster(SwitchyZone zone, boolean follow) throws SwitchyServiceException, ClientException;

	ZbStatus writeGPAIEnabled(boolean enabled) throws SwitchyServiceException, ClientException;

	void writeHeatingSwitchSetting(boolean on) throws SwitchyServiceException, ClientException;

	ZbStatus writeMainsAlarmEnabled(boolean enabled) throws SwitchyServiceException, ClientException;

	/**
	 * @throws com.zalsavo.link.exception.ZbStatusException FAILURE when no intrusion sensor is
	 *         paired, INCONSISTENT when a contact is open
	 */
	void writeMasterIntrusionAlarmSwitch(boolean on) throws SwitchyServiceException, ClientException;

	void writeNightModeEnabled(boolean enabled) throws SwitchyServiceException, ClientException;

	/**
	 * @param seconds seconds after midnight UTC
	 */
	void writeNightStartTime(long seconds) throws SwitchyServiceException, ClientException;

	/**
	 * @param comfort true for the comfort level, false for the saving level
	 */
	void writeRegulator(SwitchyZone zone, boolean comfort) throws SwitchyServiceException, ClientException;

	/**
	 * @param percent level 0..100
	 */
	void writeRegulatorCurrentLevel(SwitchyZone zone, int percent) throws SwitchyServiceException, ClientException;

	void writeSwitch(SwitchyZone zone, boolean on) throws SwitchyServiceException, ClientException;

	ZbStatus writeTemperatureAlarmEnabled(boolean enabled) throws SwitchyServiceException, ClientException;

	void writeTemperatureAlarmEnabled(SwitchyZone zone, boolean lowEnabled, boolean highEnabled) throws SwitchyServiceException, ClientException;

	/**
	 * @param low  alarm below this temperature, in whole degrees
	 * @param high alarm above this temperature; must not be below low
	 */
	void writeTemperatureAlarmLevels(SwitchyZone zone, int low, int high) throws SwitchyServiceException, ClientException;

	/**
	 * @param comfort true for the comfort setpoint, false for the saving setpoint
	 */
	void writeThermostat(SwitchyZone zone, boolean comfort) throws SwitchyServiceException, ClientException;

	/**
	 * @param degrees the setpoint of the zone's current level, comfort or saving
	 */
	void writeThermostatCurrentSetpoint(SwitchyZone zone, int degrees) throws SwitchyServiceException, ClientException;

	void writeZoneMode(SwitchyZone zone, SwitchyZoneMode mode) throws SwitchyServiceException, ClientException;
}
