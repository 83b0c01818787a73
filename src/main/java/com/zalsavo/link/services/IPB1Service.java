/*
 * Adds the PB1 car heater's own attributes and commands to the common ZigBee contract. There are
 * two read styles: methods named readGet return the value itself, while the other read methods
 * return ZbStatus results and leave the values to the getters. Most writes return a ZbStatus, but
 * the alarm-mask, track-interval and track-duration writes return nothing and report failure only
 * by exception.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.pb1.PB1BatteryLevel;
import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.exception.DEFAServiceException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.model.pb1.AcpAlarmMask;
import com.zalsavo.link.model.pb1.GpsFix;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The PB1 car heater: warm-up, pickup times, security, finder and alert settings. Getters answer
 * from the last read; writes go to the unit and update what the getters see.
 */
public interface IPB1Service extends IDefaZigBeeService {

	void cmdAcpSystemTest() throws DEFAServiceException, ClientException;

	/**
	 * The getters in this block return boxed types, so a caller must allow for null before
	 * unboxing.
	 */
	Integer getBackupBatteryVoltage();

	Boolean getBatteryAlertEnabled();

	PB1BatteryLevel getBatteryLevel();

	Integer getBatteryVoltage();

	Boolean getChangeHeatingSwitchAfterIgnitionEnabled();

	Double getExteriorTemperature();

	Boolean getFenceTriggerEnabled();

	Boolean getGPAIEnabled();

	GpsFix getGpsFix();

	Integer getGsmSignalStrength();

	PB1HeatingSetting getHeatingSetting();

	Boolean getIgnition();

	Boolean getIgnitionTriggerEnabled();

	Double getInteriorTemperature();

	Boolean getMainsConnected();

	/**
	 * Takes a reference date and a PickupTime the caller already holds, and returns the calendar
	 * day rather than a time.
	 */
	CalendarDay getNextPickupDay(Date refDate, PickupTime preFetched);

	PickupTime getNextPickupTime(Date refDate);

	List<PickupTime> getPickupTimes();

	Boolean getSecurityEnabled();

	/**
	 * The time zone and the sortUsedTimes flag decide the order of the returned pickup times.
	 */
	List<PickupTime> getSortedPickupTimes(TimeZone tz, boolean sortUsedTimes);

	Boolean getSpeedAlertEnabled();

	Integer getSpeedLimit();

	Boolean getTimerActivationErrorAlertEnabled();

	Boolean getTrackingEnabled();

	Integer getWarmupActiveTimer();

	/**
	 * These four return primitive booleans, so unlike the boxed getters they never return null.
	 */
	boolean isFinderFunctionalityEnabled();

	boolean isGenericFunctionalityEnabled();

	boolean isSecurityFunctionalityEnabled();

	boolean isWarmUpFunctionalityEnabled();

	/**
	 * These batch reads return a list of ZbStatus results, which a caller checks entry by entry
	 * before trusting the getters.
	 */
	List<ZbStatus> readAcpStatusValues() throws PB1ServiceException, ClientException;

	Integer readBackupBatteryVoltage() throws ClientException, PB1ServiceException;

	ZbStatus readChangeHeatingSwitchAfterIgnitionEnabled() throws ClientException, PB1ServiceException;

	List<ZbStatus> readCommonAttributes() throws PB1ServiceException, ClientException;

	/**
	 * The readGet methods return the fetched value directly instead of a status; the track
	 * interval comes back as a primitive int.
	 */
	AcpAlarmMask readGetAcpAlarmMask() throws PB1ServiceException, ClientException;

	GpsFix readGetAcpGpsFix() throws ClientException, PB1ServiceException;

	int readGetAcpTrackInterval() throws ClientException, PB1ServiceException;

	PB1HeatingSetting readGetHeatingSetting() throws ClientException, PB1ServiceException;

	List<PickupTime> readGetPickupTimes() throws ClientException, PB1ServiceException;

	ZbStatus readGpsFix() throws ClientException, PB1ServiceException;

	List<ZbStatus> readPortalAttributes() throws PB1ServiceException, ClientException;

	/**
	 * For these void writes, success is a normal return; failure comes only as PB1ServiceException
	 * or ClientException.
	 */
	void writeAcpAlarmMask(AcpAlarmMask mask) throws PB1ServiceException, ClientException;

	void writeAcpTrackDuration(int newDuration) throws PB1ServiceException, ClientException;

	void writeAcpTrackInterval(int newInterval) throws PB1ServiceException, ClientException;

	ZbStatus writeBatteryAlertEnabled(boolean enabled) throws PB1ServiceException, ClientException;

	ZbStatus writeChangeHeatingSwitchAfterIgnitionEnabled(boolean enabled) throws ClientException, PB1ServiceException;

	ZbStatus writeGPAIEnabled(boolean enabled) throws ClientException, PB1ServiceException;

	ZbStatus writeHeatingSetting(PB1HeatingSetting heatingSetting) throws PB1ServiceException, ClientException;

	ZbStatus writePickupTimes(List<PickupTime> pickupTimes) throws PB1ServiceException, ClientException;

	ZbStatus writeSecurityEnabled(boolean enabled) throws PB1ServiceException, ClientException;

	/**
	 * Writes both trigger flags in one call and returns a single status for the pair.
	 */
	ZbStatus writeSecurityTriggers(boolean fenceTrigger, boolean ignitionTrigger) throws PB1ServiceException, ClientException;

	ZbStatus writeSpeedAlertEnabled(boolean enabled) throws PB1ServiceException, ClientException;

	ZbStatus writeSpeedLimit(int speedLimit) throws PB1ServiceException, ClientException;

	ZbStatus writeTimerActivationErrorAlertEnabled(boolean enabled) throws PB1ServiceException, ClientException;

	ZbStatus writeTrackingEnabled(boolean enabled) throws ClientException, PB1ServiceException;
}
