/*
 * A device record persisted by Realm, turned to and from JSON by Gson, and observable by data
 * binding through its own callback registry. Lombok generates the getters, the setters and the
 * no-argument constructor. The long constructor fills every stored field. fromUnitInfo builds a
 * sparse record from link-layer unit data. The registry lives only in memory: Realm ignores it and
 * Gson skips it, so bound callbacks are lost when a record is reloaded or parsed.
 */
package com.tellaza.defa.model;

import androidx.annotation.Keep;
import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;

import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.api.bluetooth.model.Alarm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter @Getter @NoArgsConstructor @RealmClass @Keep public class Device extends RealmObject implements Observable {

    public static final int TYPE_BLUETOOTH = 110;
    public static final String HOME = "HOME";
    public static final String AUTOMOTIVE = "AUTOMOTIVE";
    public static final String BLUETOOTH = "BLUETOOTH";

    /**
     * Realm primary key; fromUnitInfo fills it with the unit id written as a decimal string.
     */
    @PrimaryKey private String id;
    private String family;
    private int type;
    public String alias;
    public String serialNumber;
    /**
     * Gson reads and writes this under the key "transientApiVersion" rather than the field name,
     * and the other fields marked this way follow the same pattern.
     */
    @SerializedName("transientApiVersion") public int apiVersion;
    @SerializedName("transientBuildNumber") public int buildNumber;
    @SerializedName("transientHardwareNumber") public int hardwareVersion;
    private String weeklyProgram1;
    private String weeklyProgram2;
    private float batteryVoltage;
    private float outsideTemperature;
    private long warmUpNextPickupTimestamp;
    private boolean autoUpgrade;
    public boolean alwaysOn;
    @SerializedName("transientOffline") private boolean offline;
    private boolean tested;
    private boolean genericIgnition;
    private boolean warmUpActive;
    private boolean warmUpCableConnected;
    @SerializedName("transientUpgradeAvailable") private boolean upgradeAvailable;
    private int warmUpMode;
    /**
     * No setter is generated, so the list created in the initializer stays in place and callers
     * change alarms through getAlarms.
     */
    @Setter(AccessLevel.NONE) private RealmList<Alarm> alarms;

    @Getter(AccessLevel.NONE) @Setter(AccessLevel.NONE) private @Ignore transient PropertyChangeRegistry registry;

    private int retryCount;
    @SerializedName("transientNotifications") private int notifications;
    private boolean warmUpRelaysActive;
    private Date timeSinceLastAlert;

    {
        // The initializer runs before every constructor body, including the Lombok no-argument
        // one, so both objects exist right after construction.
        registry = new PropertyChangeRegistry();
        alarms = new RealmList<>();
    }

    public Device(String id, int type, String alias, String family, String serialNumber, boolean tested, boolean offline,
            int hardwareVersion, int buildNumber, int apiVersion, boolean alwaysOn, int warmUpMode,
            boolean warmUpCableConnected, boolean genericIgnition, boolean warmUpActive, float outsideTemperature,
            float batteryVoltage, boolean warmUpRelaysActive, long warmUpNextPickupTimestamp, String weeklyProgram1,
            String weeklyProgram2, boolean upgradeAvailable, boolean autoUpgrade, int retryCount, int notifications,
            Date timeSinceLastAlert) {
        this.id = id;
        this.type = type;
        this.alias = alias;
        this.family = family;
        this.serialNumber = serialNumber;
        this.tested = tested;
        this.offline = offline;
        this.hardwareVersion = hardwareVersion;
        this.buildNumber = buildNumber;
        this.apiVersion = apiVersion;
        this.alwaysOn = alwaysOn;
        this.warmUpMode = warmUpMode;
        this.warmUpCableConnected = warmUpCableConnected;
        this.genericIgnition = genericIgnition;
        this.warmUpActive = warmUpActive;
        this.outsideTemperature = outsideTemperature;
        this.batteryVoltage = batteryVoltage;
        this.warmUpRelaysActive = warmUpRelaysActive;
        this.warmUpNextPickupTimestamp = warmUpNextPickupTimestamp;
        this.weeklyProgram1 = weeklyProgram1;
        this.weeklyProgram2 = weeklyProgram2;
        this.upgradeAvailable = upgradeAvailable;
        this.autoUpgrade = autoUpgrade;
        this.retryCount = retryCount;
        this.notifications = notifications;
        this.timeSinceLastAlert = timeSinceLastAlert;
    }

    /**
     * serializeNulls makes null strings and dates appear as explicit JSON nulls instead of being
     * dropped, while the transient registry is still left out.
     */
    @Override public String toString() {
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();
        return gson.toJson(this);
    }

    /**
     * Only the id, alias, serial number and family are copied; type, flags, readings and alarms
     * keep their defaults. For example, unit id 42 with DEFA_PB1 gives id "42" and family
     * AUTOMOTIVE, and any other application type gives HOME.
     */
    public static Device fromUnitInfo(UnitInfo unitInfo) {
        Device device = new Device();
        device.setId(String.valueOf(unitInfo.getUnitId()));
        device.setAlias(unitInfo.getAlias());
        device.setSerialNumber(unitInfo.getSerialNumber());
        device.setFamily(unitInfo.getApplicationType() == ApplicationType.DEFA_PB1 ? AUTOMOTIVE : HOME);
        return device;
    }

    /**
     * Callbacks are kept only in the in-memory registry, so they must be added again on each new
     * instance.
     */
    @Override public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) { this.registry.add(callback); }
    @Override public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) { this.registry.remove(callback); }

}
