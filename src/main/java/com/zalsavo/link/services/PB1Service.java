/*
 * Exposes a PB1 device's features on top of the ZigBee data model and blocking client inherited
 * from DefaZigBeeService. Cached getters look attributes up in the model by fixed coordinates and
 * convert them with bit tests, tenths or enum codes, returning null when the model lacks the
 * attribute. Read methods fetch from the device, and three of them bundle several requests and
 * then clear the model's stale flag. Many writers start from the cached attribute so that the
 * other bits of a shared bitfield survive, so that attribute must have been read first. Heating
 * and pickup writes also patch related cached attributes from the returned status. All methods
 * except getIgnition and isOnline are synchronized on the instance.
 */
package com.zalsavo.link.services;

import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.IBlockingClient;
import com.zalsavo.link.dto.jsonrpc.command.bundle.request.CommandBundleBuilder;
import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.ZclAttributeType;
import com.zalsavo.link.enums.pb1.PB1BatteryLevel;
import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.exception.DEFAServiceException;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.helpers.ZigBeeBundleHelper;
import com.zalsavo.link.helpers.ZigBeeHelper;
import com.zalsavo.link.helpers.pb1.PB1Helper;
import com.zalsavo.link.model.PickupTime;
import com.zalsavo.link.model.pb1.AcpAlarmMask;
import com.zalsavo.link.model.pb1.GpsFix;
import com.zalsavo.link.model.zigbee.DEFAAttribute;
import com.zalsavo.link.model.zigbee.ZclStructElement;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implementation of the PB1 specific functionality.
 */
public class PB1Service extends DefaZigBeeService implements IPB1Service
{
    /**
     * <p>
     * Creates a new service instance for the given {@link IBlockingClient} and unit ID.
     * </p>
     * 
     * @param client
     *            a non-null {@link IBlockingClient} implementation for communicating with the server.
     * @param unitId
     *            the unit ID.
     */
    public PB1Service(IBlockingClient client, int unitId)
    {
        // The client, data model and unit ID used by every method below are held by the
        // superclass.
        super(client, unitId);
    }

    @Override
    public synchronized void cmdAcpSystemTest() throws DEFAServiceException, ClientException
    {
        // Sends a cluster-specific command with a null payload; no status is returned to the
        // caller.
        ZigBeeHelper.sendClusterSpecificCmd(this.client, this.zigBeeDataModel, this.unitId,
                51899, 20, 64516, 16,
                null, false);
    }

    @Override
    public synchronized Integer getBackupBatteryVoltage()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 12);
        // Returns the raw integer with no scaling, unlike the temperature getters; null means the
        // attribute is not in the model yet, for example before readPortalAttributes has run.
        return attr == null ? null : attr.getIntegerValue();
    }

    @Override
    public synchronized Boolean getBatteryAlertEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 16);
        // Tests bit 0 of an attribute that also carries the GPAI flag in bit 2 (value 4), which
        // getGPAIEnabled reads. A raw value of 5 yields true here and true there.
        return attr == null ? null : (attr.getIntegerValue() & 1) > 0;
    }

    @Override
    public synchronized PB1BatteryLevel getBatteryLevel()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 9);
        // The integer code is mapped through PB1BatteryLevel.getByCode; this attribute is among
        // those fetched by readCommonAttributes.
        return attr == null ? null : PB1BatteryLevel.getByCode(attr.getIntegerValue());
    }

    @Override
    public synchronized Integer getBatteryVoltage()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 8);
        return attr == null ? null : attr.getIntegerValue();
    }

    @Override
    public synchronized Boolean getChangeHeatingSwitchAfterIgnitionEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 8);
        return attr == null ? null : attr.getBooleanValue();
    }

    @Override
    public synchronized Double getExteriorTemperature()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 5);
        // The raw integer is in tenths, so a stored 215 becomes 21.5 and -35 becomes -3.5;
        // dividing by 10.0 keeps the fraction.
        return attr == null ? null : attr.getIntegerValue() / 10.0;
    }

    @Override
    public synchronized Boolean getFenceTriggerEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 17, 64513, 16);
        // Shift binds tighter than &, so this tests value & 2. That is bit 1 of the attribute
        // whose bit 0 is the speed alert and bit 2 the ignition trigger. A raw value of 6 gives
        // true for both triggers and false for the speed alert.
        return attr == null ? null : (attr.getIntegerValue() & 1 << 1) != 0;
    }

    @Override
    public synchronized Boolean getGPAIEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 16);
        // Tests bit 2 (value 4) of the attribute shared with getBatteryAlertEnabled; a raw 4 gives
        // true here but false for the battery alert.
        return attr == null ? null : (attr.getIntegerValue() & 4) > 0;
    }

    @Override
    public synchronized GpsFix getGpsFix()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 19, 64515, 1);
        // There are two separate null cases: the attribute is absent from the model, or it is
        // present but holds no struct elements. A GpsFix is built only when both exist.
        if (attr == null)
        {
            return null;
        }
        List<ZclStructElement> structVal = attr.getStructValues();
        if (structVal == null)
        {
            return null;
        }
        return new GpsFix(structVal);
    }

    @Override
    public synchronized Integer getGsmSignalStrength()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 1, 64528, 65);
        return attr == null ? null : attr.getIntegerValue();
    }

    @Override
    public synchronized PB1HeatingSetting getHeatingSetting()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 2);
        return attr == null ? null : PB1HeatingSetting.getByCode(attr.getIntegerValue());
    }

    @Override
    public Boolean getIgnition()
    {
        // Uses the same boolean conversion as the other flags; readPortalAttributes fetches this
        // attribute, but readCommonAttributes does not.
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 256);
        return attr == null ? null : attr.getBooleanValue();
    }

    @Override
    public synchronized Boolean getIgnitionTriggerEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 17, 64513, 16);
        // Tests bit 2 (value 4) of the trigger bitfield; a raw 3 yields false here while the speed
        // alert and fence trigger are both true.
        return attr == null ? null : (attr.getIntegerValue() & 1 << 2) != 0;
    }

    @Override
    public synchronized Double getInteriorTemperature()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 4);
        return attr == null ? null : attr.getIntegerValue() / 10.0;
    }

    @Override
    public synchronized Boolean getMainsConnected()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 6);
        return attr == null ? null : attr.getBooleanValue();
    }

    @Override
    public synchronized CalendarDay getNextPickupDay(Date refDate, PickupTime preFetched)
    {
        this.getPickupTimes();

        // Computes the weekday of preFetched's next occurrence relative to refDate. The UTC hour
        // and minute of refDate are compared with the pickup's raw hour and minute.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        cal.setTime(refDate);
        CalendarDay today = CalendarDay.getByCalendarMagic(cal.get(Calendar.DAY_OF_WEEK));
        // Signed minutes from refDate's time of day to the pickup time. With refDate at 10:30 UTC
        // and a pickup at 08:15 this gives (15 - 30) + (8 - 10) * 60 = -135, meaning earlier
        // today.
        int currMinuteDiff = preFetched.getRawMinute() - cal.get(Calendar.MINUTE);
        currMinuteDiff += (preFetched.getRawHour() - cal.get(Calendar.HOUR_OF_DAY)) * 60;

        AbstractCollection<CalendarDay> days = preFetched.getRawDays();

        // An empty day set marks a one-time pickup.
        if (days.isEmpty())
        {
            // One-time alarm. If its time lies in the past, it is assumed to happen tomorrow.
            while (currMinuteDiff < 0)
            {
                today = today.next();
                currMinuteDiff += 24 * 60;
            }

            return today;
        }
        else
        {
            // Advances one day at a time, adding 1440 minutes per step, until the day is in the
            // set and the time is not already past. Take a Mon/Wed/Fri pickup at 08:15 and refDate
            // Monday 10:30: Monday fails at -135, Tuesday is not in the set at 1305, and Wednesday
            // stops the loop at 2745.
            while ((!days.contains(today)) || currMinuteDiff < 0)
            {
                today = today.next();
                currMinuteDiff += 24 * 60;
            }

            // Moves on to the next day in the set. The minute counter is not updated because only
            // the day is returned. From Wednesday in the example above, Thursday is skipped and
            // Friday is returned.
            if (preFetched.isCancelled())
            {
                // Skip the next occurrence
                do
                {
                    today = today.next();
                }
                while (!days.contains(today));
            }

            return today;
        }
    }

    @Override
    public synchronized PickupTime getNextPickupTime(Date refDate)
    {
        // Returns the enabled pickup whose next occurrence after refDate is soonest. It uses the
        // same UTC day and minute arithmetic as getNextPickupDay but keeps the total minute
        // distance for each entry.
        List<PickupTime> pickupTimes = getPickupTimes();
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
        cal.setTime(refDate);
        CalendarDay today = CalendarDay.getByCalendarMagic(cal.get(Calendar.DAY_OF_WEEK));
        PickupTime next = null;
        // This is the difference to the current time measured in minutes
        Integer nextTimeDiff = null;
        for (PickupTime pu : pickupTimes)
        {
            // Disabled entries never compete, so a list holding only disabled entries yields null.
            if (!pu.isEnabled())
            {
                continue;
            }

            CalendarDay currDay = today;
            int currMinuteDiff = pu.getRawMinute() - cal.get(Calendar.MINUTE);
            currMinuteDiff += (pu.getRawHour() - cal.get(Calendar.HOUR_OF_DAY)) * 60;

            AbstractCollection<CalendarDay> days = pu.getRawDays();

            if (days.isEmpty())
            {
                // A cancelled one-time pickup has no further occurrence and is dropped here,
                // unlike in getNextPickupDay.
                if (pu.isCancelled())
                {
                    continue;
                }

                // One-time alarm. If its time lies in the past, it is assumed to happen tomorrow.
                while (currMinuteDiff < 0)
                {
                    currDay = currDay.next();
                    currMinuteDiff += 24 * 60;
                }
            }
            else
            {
                while ((!days.contains(currDay)) || currMinuteDiff < 0)
                {
                    currDay = currDay.next();
                    currMinuteDiff += 24 * 60;
                }

                // Skipping a cancelled occurrence also adds 1440 per day, so the entry is ranked
                // by its later date. In the Mon/Wed/Fri example the distance grows from 2745
                // (Wednesday) to 5625 (Friday).
                if (pu.isCancelled())
                {
                    // Skip the next occurrence
                    do
                    {
                        currDay = currDay.next();
                        currMinuteDiff += 24 * 60;
                    }
                    while (!days.contains(currDay));
                }
            }

            // currMinuteDiff now holds the time difference from now to the next occurrence of "pu" measured in minutes
            if (nextTimeDiff == null || currMinuteDiff < nextTimeDiff)
            {
                // Earliest occurrence so far
                next = pu;
                // The strict less-than keeps the earlier list entry when two pickups are equally
                // far away.
                nextTimeDiff = currMinuteDiff;
            }
        }

        // Null when the list is empty or every entry was skipped.
        return next;
    }

    @Override
    public synchronized List<PickupTime> getPickupTimes()
    {
        // The list is regenerated from the model on each call, so it reflects whatever the model
        // holds at that moment.
        return PB1Helper.generatePickupTimes(this.zigBeeDataModel);
    }

    @Override
    public synchronized Boolean getSecurityEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 17, 64513, 0);
        return attr == null ? null : attr.getBooleanValue();
    }

    @Override
    public synchronized List<PickupTime> getSortedPickupTimes(TimeZone tz, boolean sortUsedTimes)
    {
        // Builds a fresh list from the model and hands it to PB1Helper for sorting with the given
        // time zone and flag.
        return PB1Helper.sortPickupTimes(PB1Helper.generatePickupTimes(this.zigBeeDataModel), tz, sortUsedTimes);
    }

    @Override
    public synchronized Boolean getSpeedAlertEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 17, 64513, 16);
        // Tests bit 0 of the trigger bitfield, whose bits 1 and 2 are the fence and ignition
        // triggers.
        return attr == null ? null : (attr.getIntegerValue() & 1) != 0;
    }

    @Override
    public synchronized Integer getSpeedLimit()
    {
        // Returns the raw integer as stored; writeSpeedLimit only lets values from 30 to 250 reach
        // the device.
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 17, 64513, 17);
        return attr == null ? null : attr.getIntegerValue();
    }

    @Override
    public synchronized Boolean getTimerActivationErrorAlertEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 16);
        // Tests bit 0 of the attribute that writeTimerActivationErrorAlertEnabled rewrites with
        // mask 0xfe.
        return attr == null ? null : (attr.getIntegerValue() & 1) > 0;
    }

    @Override
    public synchronized Boolean getTrackingEnabled()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 19, 64515, 0);
        return attr == null ? null : attr.getBooleanValue();
    }

    @Override
    public synchronized Integer getWarmupActiveTimer()
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 7);
        return attr == null ? null : attr.getIntegerValue();
    }

    @Override
    public synchronized boolean isFinderFunctionalityEnabled()
    {
        // Each functionality is detected by endpoint presence in the model: 16 for warm-up, 17 for
        // security, 18 for generic and 19 for finder. These match the second coordinate used by
        // the corresponding getters.
        return this.zigBeeDataModel
                .doesEndpointExist(19);
    }

    @Override
    public synchronized boolean isGenericFunctionalityEnabled()
    {
        return this.zigBeeDataModel
                .doesEndpointExist(18);
    }

    @Override
    public boolean isOnline()
    {
        // Online simply means the model is not marked stale; three read methods below clear that
        // flag after a successful exchange.
        return !this.zigBeeDataModel.isStale();
    }

    @Override
    public synchronized boolean isSecurityFunctionalityEnabled()
    {
        return this.zigBeeDataModel
                .doesEndpointExist(17);
    }

    @Override
    public synchronized boolean isWarmUpFunctionalityEnabled()
    {
        return this.zigBeeDataModel
                .doesEndpointExist(16);
    }

    @Override
    public synchronized List<ZbStatus> readAcpStatusValues() throws PB1ServiceException, ClientException
    {
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        // Both reads travel in one bundle and refresh the attributes behind getBatteryVoltage and
        // getGsmSignalStrength.
        bundleBuilder.addReadAttributesCommand(51899, 18, 64514,
                Arrays.asList(8));
        bundleBuilder.addReadAttributesCommand(51899, 1, 64528,
                Arrays.asList(65));
        // The setStale(false) call below is reached only if this call returns; an exception leaves
        // the stale flag as it was.
        List<ZbStatus> zbStatList = ZigBeeBundleHelper.sendCommandBundle(this.client, this.zigBeeDataModel, this.unitId,
                bundleBuilder);
        // Mark the model as not stale, now that we could communicate with the device successfully
        this.zigBeeDataModel.setStale(false);
        return zbStatList;
    }

    @Override
    public synchronized Integer readBackupBatteryVoltage() throws ClientException, PB1ServiceException
    {
        // readAndGetSingleAttribute takes the two middle coordinates in the opposite order to
        // getAttribute, so this reads the same attribute as getBackupBatteryVoltage. The cast
        // assumes an Integer value.
        return (Integer) readAndGetSingleAttribute(51899, 64514, 18, 12);
    }

    @Override
    public synchronized ZbStatus readChangeHeatingSwitchAfterIgnitionEnabled() throws ClientException,
            PB1ServiceException
    {
        // One attribute is requested, so the single status at index 0 is returned.
        List<ZbStatus> statuses = ZigBeeHelper.readAttributes(this.client, this.zigBeeDataModel, this.unitId,
                51899, 16, 64512,
                Arrays.asList(8));
        return statuses.get(0);
    }

    @Override
    public synchronized List<ZbStatus> readCommonAttributes() throws PB1ServiceException, ClientException
    {
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        // Fetches in one bundle the attributes behind most cached getters. These include the
        // battery bitfield, voltage and level, the heating and pickup attributes, the tracking
        // flag and GPS fix, and the security bitfield and speed limit.
        bundleBuilder.addReadAttributesCommand(51899, 18, 64514,
                Arrays.asList(16, 8, 9));
        bundleBuilder.addReadAttributesCommand(51899, 16, 64512,
                Arrays.asList(16, 1, 2, 4, 5, 6, 7));
        bundleBuilder.addReadAttributesCommand(51899, 19, 64515,
                Arrays.asList(0, 1));
        bundleBuilder.addReadAttributesCommand(51899, 17, 64513,
                Arrays.asList(16, 0, 17));
        bundleBuilder.addReadAttributesCommand(51899, 1, 64528,
                Arrays.asList(65));
        bundleBuilder.addReadAttributesCommand(51899, 1, 64529,
                Arrays.asList(0, 1));
        List<ZbStatus> zbStatList = ZigBeeBundleHelper.sendCommandBundle(this.client, this.zigBeeDataModel, this.unitId,
                bundleBuilder);
        // Mark the model as not stale, now that we could communicate with the device successfully
        this.zigBeeDataModel.setStale(false);
        return zbStatList;
    }

    @Override
    public synchronized AcpAlarmMask readGetAcpAlarmMask() throws PB1ServiceException, ClientException
    {
        // Unboxing into int throws NullPointerException if no value comes back; the value is then
        // wrapped in AcpAlarmMask.
        int myMask = (Integer) readAndGetSingleAttribute(51899, 64516, 20, 16);
        return new AcpAlarmMask(myMask);
    }

    @Override
    public synchronized GpsFix readGetAcpGpsFix() throws ClientException, PB1ServiceException
    {
        // The generic cast is unchecked, so only a value that is not a List at all throws
        // ClassCastException here.
        List<ZclStructElement> myElements = (List<ZclStructElement>) readAndGetSingleAttribute(51899, 64516, 20, 1);
        return new GpsFix(myElements);
    }

    @Override
    public synchronized int readGetAcpTrackInterval() throws ClientException, PB1ServiceException
    {
        return (Integer) readAndGetSingleAttribute(51899, 64516, 20, 3);
    }

    @Override
    public synchronized PB1HeatingSetting readGetHeatingSetting() throws ClientException, PB1ServiceException
    {
        // Reads the same attribute as getHeatingSetting and maps its code through
        // PB1HeatingSetting.getByCode.
        return PB1HeatingSetting.getByCode((Integer) readAndGetSingleAttribute(51899, 64512, 16, 2));
    }

    @Override
    public synchronized List<PickupTime> readGetPickupTimes() throws ClientException, PB1ServiceException
    {
        // The read's return value is discarded; the result is rebuilt from the model by
        // getPickupTimes.
        readAndGetSingleAttribute(51899, 64512, 16, 1);
        return this.getPickupTimes();
    }

    @Override
    public synchronized ZbStatus readGpsFix() throws ClientException, PB1ServiceException
    {
        // Requests only the GPS fix attribute and returns its single status.
        List<ZbStatus> statuses = ZigBeeHelper.readAttributes(this.client, this.zigBeeDataModel, this.unitId,
                51899, 19, 64515, Arrays.asList(1));
        return statuses.get(0);
    }

    @Override
    public synchronized List<ZbStatus> readPortalAttributes() throws PB1ServiceException, ClientException
    {
        CommandBundleBuilder bundleBuilder = new CommandBundleBuilder();
        // Unlike readCommonAttributes, this bundle includes the ignition and backup battery
        // voltage attributes. It omits the pickup, heating setting and tracking attributes.
        bundleBuilder.addReadAttributesCommand(51899, 18, 64514,
                Arrays.asList(8, 12, 256));
        bundleBuilder.addReadAttributesCommand(51899, 16, 64512,
                Arrays.asList(4, 5, 6));
        bundleBuilder.addReadAttributesCommand(51899, 19, 64515,
                Arrays.asList(1));
        bundleBuilder.addReadAttributesCommand(51899, 17, 64513,
                Arrays.asList(16));
        bundleBuilder.addReadAttributesCommand(51899, 1, 64528,
                Arrays.asList(65));
        List<ZbStatus> zbStatList = ZigBeeBundleHelper.sendCommandBundle(this.client, this.zigBeeDataModel, this.unitId, bundleBuilder);
        // Mark the model as not stale, now that we could communicate with the device successfully
        this.zigBeeDataModel.setStale(false);
        return zbStatList;
    }

    @Override
    public synchronized void writeAcpAlarmMask(AcpAlarmMask mask) throws PB1ServiceException, ClientException
    {
        // The current mask must already be in the model. applyToMask merges the requested changes
        // into it, and the result is written back with the cached attribute's own type.
        DEFAAttribute attrAlarmMask = this.zigBeeDataModel.getAttribute(51899, 20, 64516, 16);
        if (attrAlarmMask == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }
        int alarmMask = mask.applyToMask(attrAlarmMask.getIntegerValue());
        writeSingleAttribute(51899, 64516, 20, 16,
                attrAlarmMask.getType(),
                alarmMask);
    }

    @Override
    public synchronized void writeAcpTrackDuration(int newDuration) throws PB1ServiceException, ClientException
    {
        // Written as an unsigned short with no range check here; no device status is returned.
        writeSingleAttribute(51899, 64516, 20, 2,
                ZclAttributeType.ZCL_TYPE_USHORT,
                newDuration);
    }

    @Override
    public synchronized void writeAcpTrackInterval(int newInterval) throws PB1ServiceException, ClientException
    {
        // This is the same coordinate that readGetAcpTrackInterval reads.
        writeSingleAttribute(51899, 64516, 20, 3,
                ZclAttributeType.ZCL_TYPE_USHORT,
                newInterval);
    }

    @Override
    public synchronized ZbStatus writeBatteryAlertEnabled(boolean enabled) throws PB1ServiceException, ClientException
    {
        // This is a read-modify-write on the bitfield shared with the GPAI flag. It throws
        // IllegalStateException when the model lacks the attribute, because the other bits are
        // then unknown.
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 16);

        if (attr == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }

        // Set the bit representing the enabled setting
        int value = (attr.getIntegerValue() & 0xfe) | (enabled ? 1 : 0);
        // The mask 0xfe keeps bits 1 to 7 and replaces bit 0. A cached 5 with enabled false
        // becomes 4, leaving the GPAI bit set.
        attr = new DEFAAttribute(attr, value);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized ZbStatus writeChangeHeatingSwitchAfterIgnitionEnabled(boolean enabled)
            throws ClientException, PB1ServiceException
    {
        // Built from scratch rather than from the cache, so no prior read is needed; the single
        // write status is returned.
        DEFAAttribute attr = new DEFAAttribute(51899, 16, 64512, 8,
                ZclAttributeType.ZCL_TYPE_BOOL,
                enabled);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized ZbStatus writeGPAIEnabled(boolean enabled) throws ClientException, PB1ServiceException
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 18, 64514, 16);

        if (attr == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }

        // Only bit 2 changes: a cached 1 becomes 5 when enabling, and a cached 5 becomes 1 when
        // disabling.
        int value = attr.getIntegerValue();
        if (enabled)
        {
            value |= 4;
        }
        else
        {
            value &= ~4;
        }

        attr = new DEFAAttribute(attr, value);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized ZbStatus writeHeatingSetting(PB1HeatingSetting heatingSetting) throws PB1ServiceException, ClientException
    {
        // Built from scratch with the setting's code, so no earlier read of this attribute is
        // required.
        DEFAAttribute attr = new DEFAAttribute(51899, 16, 64512, 2,
                48,
                heatingSetting.getCode());
        ZbStatus status = ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
        if (ZbStatus.RESERVED10.equals(status) || ZbStatus.RESERVED20.equals(status))
        {
            // Special feature for PB1: the device may answer with RESERVED10 or RESERVED20. In both cases the
            // written value is taken over into the model.

            // ZbStatus.RESERVED10:
            // Warm up active is set to 1 and mains connected to TRUE, the status is reported as SUCCESS

            // ZbStatus.RESERVED20:
            // Warm up active is set to 0 and mains connected to FALSE, the status is reported unchanged
            this.zigBeeDataModel.addOrUpdateAttribute(attr, true);
            // attr is reused from here on, so the written heating value must be stored above
            // before it is overwritten. The follow-up entries use the coordinates read by
            // getWarmupActiveTimer (7) and getMainsConnected (6), so those getters reflect the
            // device's answer without another read.
            if (ZbStatus.RESERVED10.equals(status))
            {
                attr = new DEFAAttribute(51899, 16, 64512, 7, 33, 1);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
                attr = new DEFAAttribute(51899, 16, 64512, 6, 16, Boolean.TRUE);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);

                // We'll remap this special status to SUCCESS so that higher layers can handle this more generic
                status = ZbStatus.SUCCESS;
            }
            else
            {
                attr = new DEFAAttribute(51899, 16, 64512, 7, 33, 0);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
                attr = new DEFAAttribute(51899, 16, 64512, 6, 16, Boolean.FALSE);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
            }
        }
        else if (ZbStatus.SUCCESS.equals(status))
        {
            // For any other setting, the cached warm-up timer is left as it was.
            if (PB1HeatingSetting.OFF.equals(heatingSetting) || PB1HeatingSetting.TIMER.equals(heatingSetting))
            {
                // If the heating is switched off, or it is set to TIMER, the warm up active value is set to 0
                attr = new DEFAAttribute(51899, 16, 64512, 7, 33, 0);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
            }
        }
        return status;
    }

    @Override
    public synchronized ZbStatus writePickupTimes(List<PickupTime> pickupTimes) throws PB1ServiceException, ClientException
    {
        // PB1Helper encodes the whole list into one byte array, which is written as a single
        // attribute value.
        byte[] rawData = PB1Helper.generateRawPickupTimes(pickupTimes);
        DEFAAttribute attr = new DEFAAttribute(51899, 16, 64512, 1,
                65,
                rawData);
        ZbStatus status = ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
        // Status handling mirrors writeHeatingSetting: for either special status the written bytes
        // and the timer and mains entries go into the model, and only RESERVED10 is reported as
        // SUCCESS.
        if (ZbStatus.RESERVED10.equals(status) || ZbStatus.RESERVED20.equals(status))
        {
            // Special feature for PB1: See above
            this.zigBeeDataModel.addOrUpdateAttribute(attr, true);
            if (ZbStatus.RESERVED10.equals(status))
            {
                attr = new DEFAAttribute(51899, 16, 64512, 7, 33, 1);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
                attr = new DEFAAttribute(51899, 16, 64512, 6, 16, Boolean.TRUE);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);

                // We'll remap this special status to SUCCESS so that higher layers can handle this more generic
                status = ZbStatus.SUCCESS;
            }
            else
            {
                attr = new DEFAAttribute(51899, 16, 64512, 7, 33, 0);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
                attr = new DEFAAttribute(51899, 16, 64512, 6, 16, Boolean.FALSE);
                this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
            }
        }
        else if (ZbStatus.SUCCESS.equals(status))
        {
            // If pickup times are set successfully, the warm up active value is set to 0
            attr = new DEFAAttribute(51899, 16, 64512, 7, 33, 0);
            // Unlike writeHeatingSetting, success resets the timer for every list passed in.
            this.zigBeeDataModel.addOrUpdateAttribute(attr, false);
        }
        return status;
    }

    @Override
    public synchronized ZbStatus writeSecurityEnabled(boolean enabled) throws PB1ServiceException, ClientException
    {
        // Unlike the bitfield writers, this needs no cached attribute; the boolean is written
        // directly.
        DEFAAttribute attr = new DEFAAttribute(51899, 17, 64513, 0,
                ZclAttributeType.ZCL_TYPE_BOOL.getType(),
                enabled);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized ZbStatus writeSecurityTriggers(boolean fenceTrigger, boolean ignitionTrigger) throws PB1ServiceException, ClientException
    {
        // Turning both triggers off is rejected before any lookup or write.
        if (!(fenceTrigger || ignitionTrigger))
        {
            throw new IllegalArgumentException("Unsatisfied requirement: At least one argument must be set to true");
        }

        // Same precondition as the other bitfield writers: the model must already hold the trigger
        // bitfield.
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 17, 64513, 16);

        if (attr == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }

        // Set the two bits depending on the arguments
        int value = attr.getIntegerValue() & ~(3 << 1);
        // ~(3 << 1) clears bits 1 and 2 and keeps the rest. A cached 7 with fence true and
        // ignition false becomes 1 | 2 = 3, so the speed alert bit survives.
        value |= ((fenceTrigger ? 1 : 0) << 1) | ((ignitionTrigger ? 1 : 0) << 2);
        attr = new DEFAAttribute(attr, value);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized ZbStatus writeSpeedAlertEnabled(boolean enabled) throws PB1ServiceException, ClientException
    {
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 17, 64513, 16);

        if (attr == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }

        // Set the bit representing the enabled setting
        int value = (attr.getIntegerValue() & ~1) | (enabled ? 1 : 0);
        // Only bit 0 changes: a cached 6 with enabled true becomes 7, keeping both trigger bits.
        attr = new DEFAAttribute(attr, value);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized ZbStatus writeSpeedLimit(int speedLimit) throws PB1ServiceException, ClientException
    {
        // The bounds are inclusive: 30 and 250 are accepted, while 29 and 251 throw before
        // anything is sent.
        if ((speedLimit < 30) || (speedLimit > 250))
        {
            throw new IllegalArgumentException("Speed limit must be between 30 and 250 km/h");
        }
        DEFAAttribute attr = new DEFAAttribute(51899, 17, 64513, 17,
                ZclAttributeType.ZCL_TYPE_BYTE.getType(),
                speedLimit);
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);

    }

    @Override
    public synchronized ZbStatus writeTimerActivationErrorAlertEnabled(boolean enabled)
            throws PB1ServiceException, ClientException
    {
        // Same read-modify-write rule as writeBatteryAlertEnabled, applied to the attribute read
        // by getTimerActivationErrorAlertEnabled.
        DEFAAttribute attr = this.zigBeeDataModel.getAttribute(51899, 16, 64512, 16);

        if (attr == null)
        {
            throw new IllegalStateException("Attribute must have been read first");
        }

        // Set the bit representing the enabled setting
        int value = (attr.getIntegerValue() & 0xfe) | (enabled ? 1 : 0);
        attr = new DEFAAttribute(attr, value);
        // The mask 0xfe again keeps bits 1 to 7: a cached 3 with enabled false becomes 2.
        return ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
    }

    @Override
    public synchronized ZbStatus writeTrackingEnabled(boolean enabled) throws ClientException, PB1ServiceException
    {
        DEFAAttribute attr = new DEFAAttribute(51899, 19, 64515, 0,
                ZclAttributeType.ZCL_TYPE_BOOL.getType(),
                enabled);
        // The fix check happens before the write, so a missing fix throws IllegalStateException
        // and nothing is sent.
        DEFAAttribute attrFix = this.zigBeeDataModel.getAttribute(51899, 19, 64515, 1);

        if (attrFix == null)
        {
            throw new IllegalStateException("Fix attribute must have been read");
        }

        // After changing the tracking setting, the cached GPS fix is marked as invalid. The device updates it
        // asynchronously.
        ZbStatus status = ZigBeeHelper.writeAttributes(this.client, this.zigBeeDataModel, this.unitId, Arrays.asList(attr)).get(0);
        // This runs whatever status the write returned; if writeAttributes throws, the fix is left
        // untouched.
        List<ZclStructElement> myElements = attrFix.getStructValues();
        GpsFix fix = new GpsFix(myElements);
        fix.setFixValid(false);
        fix.setSpeedAndCourseValid(false);
        // Element index 3 of the fix's struct list is replaced with the info element, which now
        // carries both cleared flags.
        myElements.set(3, fix.getInfoElement());
        return status;
    }
}
