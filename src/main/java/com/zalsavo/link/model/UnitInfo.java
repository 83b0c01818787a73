/*
 * Holds the description of one unit: identifiers, names, location, an unread alert count,
 * installation state, and two integer-keyed maps, one of zone settings and one of temperature
 * strings. Most fields are fixed at construction, while alias, GPAI alias, place, weather URL and
 * the pending-transfer flag can be changed by setters. toString writes the whole object, maps
 * included, as JSON through Gson, and the nested ZoneInfo holds the name and on state of one zone.
 */
package com.zalsavo.link.model;

import androidx.annotation.NonNull;

import com.zalsavo.link.enums.ApplicationType;
import com.google.gson.Gson;

import java.util.Map;

public class UnitInfo
{
    protected Integer unitId;
    protected ApplicationType applicationType;
    protected String registrationNumber;
    protected String alias;
    protected String serialNumber;
    protected Integer subscriptionNumber;
    protected String weatherUrl;
    protected String place;
    /**
     * Plain int, so it starts at 0 under the no-argument constructor, while the boxed fields start
     * as null.
     */
    protected int unreadAlerts;
    protected String gpaiAlias;
    /**
     * Boxed Boolean with three states; null and false both mean no installation in progress in
     * isInstallationInProgress.
     */
    protected Boolean proRegFlowPendingTransfer;
    protected String ccid;
    protected Map<Integer, ZoneInfo> zones;
    protected Map<Integer, String> temperatures;

    public UnitInfo (Integer UnitId, @NonNull ApplicationType AppType, String RegNum, String Alias, String SerialNum, Integer SubscriptionNum, String WeatherUrl, String Place, int UnreadAlerts, String GPAIAlias, Boolean ProRegFlowPendingTransfer, String Ccid, Map<Integer, ZoneInfo> Zones, Map<Integer, String> Temperatures)
    {
        this.unitId = UnitId;
        this.applicationType = AppType;
        this.registrationNumber = RegNum;
        this.alias = Alias;
        this.serialNumber = SerialNum;
        this.subscriptionNumber = SubscriptionNum;
        this.weatherUrl = WeatherUrl;
        this.place = Place;
        this.unreadAlerts = UnreadAlerts;
        this.gpaiAlias = GPAIAlias;
        this.proRegFlowPendingTransfer = ProRegFlowPendingTransfer;
        this.ccid = Ccid;
        this.zones = Zones;
        this.temperatures = Temperatures;
    }

    /**
     * @return the alias of the unit.
     */
    @NonNull
    public String getAlias ()
    {
        return this.alias;
    }

    @NonNull
    public ApplicationType getApplicationType ()
    {
        return this.applicationType;
    }

    public String getCcid ()
    {
        return this.ccid;
    }

    /**
     * @return the GPAI alias.
     */
    public String getGPAIAlias ()
    {
        return this.gpaiAlias;
    }

    /**
     * @return the place, if any.
     */
    public String getPlace ()
    {
        return this.place;
    }

    public String getRegistrationNumber ()
    {
        return this.registrationNumber;
    }

    public String getSerialNumber ()
    {
        return this.serialNumber;
    }

    public Integer getSubscriptionNumber ()
    {
        return this.subscriptionNumber;
    }

    public Map<Integer, String> getTemperatures ()
    {
        return this.temperatures;
    }

    public Integer getUnitId ()
    {
        return this.unitId;
    }

    public int getUnreadAlerts ()
    {
        return this.unreadAlerts;
    }

    public String getWeatherUrl ()
    {
        return this.weatherUrl;
    }

    public Map<Integer, ZoneInfo> getZones ()
    {
        // Returns the stored map itself rather than a copy, so changes made by the caller reach
        // this unit and any copy made from it with the copy constructor.
        return this.zones;
    }

    public boolean isInstallationInProgress ()
    {
        // The null check must come first because unboxing a null Boolean would throw a
        // NullPointerException.
        return this.proRegFlowPendingTransfer != null && this.proRegFlowPendingTransfer;
    }

    public void setAlias (@NonNull String Alias)
    {
        this.alias = Alias;
    }

    public void setGPAIAlias (String GPAIAlias)
    {
        this.gpaiAlias = GPAIAlias;
    }

    public void setPlace (String Place)
    {
        this.place = Place;
    }

    public void setProRegFlowPendingTransfer (Boolean ProRegFlowPendingTransfer)
    {
        this.proRegFlowPendingTransfer = ProRegFlowPendingTransfer;
    }

    public void setWeatherUrl (String WeatherUrl) { this.weatherUrl = WeatherUrl; }

    @Override
    @NonNull
    public String toString ()
    {
        // Builds a new Gson per call; Gson reads the fields by reflection, so any field added to
        // this class also appears in the output.
        return new Gson().toJson(this);
    }

    /**
     * Leaves all reference fields null and unreadAlerts at 0 until they are set.
     */
    public UnitInfo () { }

    public UnitInfo (UnitInfo other)
    {
        // Both maps are passed on by reference, so the copy and the source share the same map
        // objects and the same mutable ZoneInfo entries.
        this (other.unitId, other.applicationType, other.registrationNumber, other.alias, other.serialNumber, other.subscriptionNumber, other.weatherUrl, other.place, other.unreadAlerts, other.gpaiAlias, other.proRegFlowPendingTransfer, other.ccid, other.zones, other.temperatures);
    }

    public static class ZoneInfo
    {
        private String alias;
        private boolean enabled;

        /**
         * Creates a new representation of a zone.
         *
         * @param alias the zone name
         * @param enabled whether the zone is enabled; null counts as disabled
         */
        public ZoneInfo (String alias, Boolean enabled)
        {
            this.alias = alias;
            // Unboxes only after the null check, so a missing value becomes false instead of
            // throwing.
            this.enabled = enabled != null && enabled;
        }

        @NonNull
        public String getAlias ()
        {
            return this.alias;
        }

        public boolean getEnabled ()
        {
            return this.enabled;
        }

        public void setAlias (@NonNull String alias)
        {
            this.alias = alias;
        }

        public void setEnabled (boolean enabled)
        {
            this.enabled = enabled;
        }

        @NonNull
        @Override
        public String toString ()
        {
            return "ZoneInfo{" +
                    "alias='" + alias + '\'' +
                    (enabled ? ", enabled" : ", disabled") +
                    '}';
        }
    }
}
