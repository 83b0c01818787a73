/*
 * Holds the state of one zone as nullable boxed values: its mode, its master-switch link, one
 * on/off setting, the temperature and its alert thresholds, regulator levels per period, and
 * thermostat cooling and heating setpoints per period. A Zone is filled all at once by the long
 * constructor or copied field by field from another Zone. There are no setters, so after
 * construction it changes only through subclasses, which can reach the protected fields. The
 * single setting field is read under two getter names and also chooses between the current cooling
 * and heating setpoints.
 */
package com.zalsavo.link.model.switchy;

import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;

public class Zone {

    protected SwitchyZone zoneId;
    protected SwitchyZoneMode mode;
    protected Boolean followMasterSwitch;
    /**
     * One on/off value, returned by both getRegulatorSetting and getSwitchSetting and used by
     * getThermostatCurrentSetpoint to choose cooling or heating; it may be null.
     */
    protected Boolean setting;
    protected Integer temperature;
    protected Integer lowTempAlertLevel;
    protected Integer highTempAlertLevel;
    protected Boolean lowTempAlertEnabled;
    protected Boolean highTempAlertEnabled;
    protected Integer regulatorCurrentLevel;
    protected Integer regulatorOccupiedLevel;
    protected Integer regulatorUnoccupiedLevel;
    protected Integer regulatorNightLevel;
    
    /**
     * Cooling and heating setpoints for each period. Only some of them have a getter here, and the
     * current pair is reached only through getThermostatCurrentSetpoint.
     */
    protected Integer thermostatOccupiedCoolingSetpoint;
    protected Integer thermostatOccupiedHeatingSetpoint;
    protected Integer thermostatUnoccupiedCoolingSetpoint;
    protected Integer thermostatUnoccupiedHeatingSetpoint;
    protected Integer thermostatNightCoolingSetpoint;
    protected Integer thermostatNightHeatingSetpoint;
    protected Integer thermostatCurrentCoolingSetpoint;
    protected Integer thermostatCurrentHeatingSetpoint;
    
    /**
     * Sentinel that hasTemperatureSensor compares temperature against; a zone whose temperature
     * equals it is reported as having no sensor.
     */
    public static final int TEMPERATURE_UNAVAILABLE = -327;

    /**
     * Stores each argument as given, with no checks, so any boxed value may be null and the
     * getters return it unchanged.
     */
    public Zone(
    		SwitchyZone zoneId,
            SwitchyZoneMode mode, 
            Boolean followMasterSwitch, 
            Boolean setting,
            Integer temperature, 
            Integer lowTempAlertLevel, 
            Integer highTempAlertLevel,
            Boolean lowTempAlertEnabled, 
            Boolean highTempAlertEnabled, 
            Integer regulatorCurrentLevel,
            Integer regulatorOccupiedLevel, 
            Integer regulatorUnoccupiedLevel, 
            Integer regulatorNightLevel, 
            Integer thermostatOccupiedCoolingSetpoint, 
            Integer thermostatOccupiedHeatingSetpoint, 
            Integer thermostatUnoccupiedCoolingSetpoint, 
            Integer thermostatUnoccupiedHeatingSetpoint, 
            Integer thermostatNightCoolingSetpoint, 
            Integer thermostatNightHeatingSetpoint, 
            Integer thermostatCurrentCoolingSetpoint, 
            Integer thermostatCurrentHeatingSetpoint) {
				this.zoneId = zoneId;
				this.mode = mode;
				this.followMasterSwitch = followMasterSwitch;
				this.setting = setting;
				this.temperature = temperature;
				this.lowTempAlertLevel = lowTempAlertLevel;
				this.highTempAlertLevel = highTempAlertLevel;
				this.lowTempAlertEnabled = lowTempAlertEnabled;
				this.highTempAlertEnabled = highTempAlertEnabled;
				this.regulatorCurrentLevel = regulatorCurrentLevel;
				this.regulatorOccupiedLevel = regulatorOccupiedLevel;
				this.regulatorUnoccupiedLevel = regulatorUnoccupiedLevel;
				this.regulatorNightLevel = regulatorNightLevel;
				this.thermostatOccupiedCoolingSetpoint = thermostatOccupiedCoolingSetpoint;
				this.thermostatOccupiedHeatingSetpoint = thermostatOccupiedHeatingSetpoint;
				this.thermostatUnoccupiedCoolingSetpoint = thermostatUnoccupiedCoolingSetpoint;
				this.thermostatUnoccupiedHeatingSetpoint = thermostatUnoccupiedHeatingSetpoint;
				this.thermostatNightCoolingSetpoint = thermostatNightCoolingSetpoint;
				this.thermostatNightHeatingSetpoint = thermostatNightHeatingSetpoint;
				this.thermostatCurrentCoolingSetpoint = thermostatCurrentCoolingSetpoint;
				this.thermostatCurrentHeatingSetpoint = thermostatCurrentHeatingSetpoint;
    }

    /**
     * Copies every field reference from value, which must be non-null. Integer and Boolean are
     * immutable, so the two zones cannot affect each other through those fields.
     */
    public Zone(Zone value) {
        this.zoneId = value.zoneId;
		this.mode = value.mode;
		this.followMasterSwitch = value.followMasterSwitch;
		this.setting = value.setting;
		this.temperature = value.temperature;
		this.lowTempAlertLevel = value.lowTempAlertLevel;
		this.highTempAlertLevel = value.highTempAlertLevel;
		this.lowTempAlertEnabled = value.lowTempAlertEnabled;
		this.highTempAlertEnabled = value.highTempAlertEnabled;
		this.regulatorCurrentLevel = value.regulatorCurrentLevel;
		this.regulatorOccupiedLevel = value.regulatorOccupiedLevel;
		this.regulatorUnoccupiedLevel = value.regulatorUnoccupiedLevel;
		this.regulatorNightLevel = value.regulatorNightLevel;
		this.thermostatOccupiedCoolingSetpoint = value.thermostatOccupiedCoolingSetpoint;
		this.thermostatOccupiedHeatingSetpoint = value.thermostatOccupiedHeatingSetpoint;
		this.thermostatUnoccupiedCoolingSetpoint = value.thermostatUnoccupiedCoolingSetpoint;
		this.thermostatUnoccupiedHeatingSetpoint = value.thermostatUnoccupiedHeatingSetpoint;
		this.thermostatNightCoolingSetpoint = value.thermostatNightCoolingSetpoint;
		this.thermostatNightHeatingSetpoint = value.thermostatNightHeatingSetpoint;
		this.thermostatCurrentCoolingSetpoint = value.thermostatCurrentCoolingSetpoint;
		this.thermostatCurrentHeatingSetpoint = value.thermostatCurrentHeatingSetpoint;
	}

	public Boolean getFollowMasterSwitch() {
		return followMasterSwitch;
	}

	public Boolean getHighTempAlertEnabled() {
		return highTempAlertEnabled;
	}

    /**
     * Alert levels are returned as stored, with no check against lowTempAlertEnabled or
     * highTempAlertEnabled.
     */
    public Integer getHighTempAlertLevel() {
        return highTempAlertLevel;
    }

    public Boolean getLowTempAlertEnabled() {
        return lowTempAlertEnabled;
    }

    public Integer getLowTempAlertLevel() {
        return lowTempAlertLevel;
    }

    public SwitchyZoneMode getMode() {
        return mode;
    }

    /**
     * Regulator levels are returned as stored; none is checked against mode.
     */
    public Integer getRegulatorCurrentLevel() {
        return regulatorCurrentLevel;
    }

    public Integer getRegulatorNightLevel() {
        return regulatorNightLevel;
    }

    public Integer getRegulatorOccupiedLevel() {
        return regulatorOccupiedLevel;
    }

    /**
     * Boolean indicates master relay setting in Regulator mode.
     * True if master is on, false otherwise.
     * @return true if it's set for "ON" or false for OFF.
     */
    public Boolean getRegulatorSetting() {
        return setting;
    }

    public Integer getRegulatorUnoccupiedLevel() {
        return regulatorUnoccupiedLevel;
    }

    /**
     * Boolean indicates master relay setting in Switch mode.
     * True if master is on, false otherwise.
     * Null if not available
     * @return true if it's set for "ON" or false for OFF.
     */
    public Boolean getSwitchSetting() {
        // Returns the same field as getRegulatorSetting, so both names always give the same value
        // whatever the mode.
        return setting;
    }

    public Integer getTemperature() {
        return temperature;
    }

    /**
     * Returns the current cooling setpoint when setting is true, the current heating setpoint when
     * it is false, and null when setting is null; for example setting true with cooling 24 and
     * heating 20 returns 24. The mode is not consulted.
     */
    public Integer getThermostatCurrentSetpoint() {

        // This check is needed because the ternary below unboxes the Boolean and would throw a
        // NullPointerException on null.
        if( getSwitchSetting() == null ) {
            return null;
        }

        return getSwitchSetting() ? thermostatCurrentCoolingSetpoint : thermostatCurrentHeatingSetpoint;
    }

    /**
     * Reads only the night cooling field; the night heating field has no getter in this class.
     */
    public Integer getThermostatNightSetpoint() {
        return thermostatNightCoolingSetpoint;
    }

    public Integer getThermostatOccupiedSetpoint() {
        return thermostatOccupiedCoolingSetpoint;
    }

    /**
     * Unlike the occupied and night getters, this one reads the heating field.
     */
    public Integer getThermostatUnoccupiedSetpoint() {
        return thermostatUnoccupiedHeatingSetpoint;
    }

    public SwitchyZone getZoneId() {
        return zoneId;
    }
    
    /**
     * temperature is unboxed to compare with the int constant, so a null temperature throws a
     * NullPointerException instead of returning false. Any value other than the sentinel,
     * including other negative values, counts as a sensor being present.
     */
    public Boolean hasTemperatureSensor() {
        return getTemperature() != TEMPERATURE_UNAVAILABLE;
    }

    @Override
    public String toString() {
        return "Zone{" +
                "zoneId=" + zoneId +
                ", mode=" + mode +
                ", followMasterSwitch=" + followMasterSwitch +
                ", setting=" + setting +
                ", temperature=" + temperature +
                ", lowTempAlertLevel=" + lowTempAlertLevel +
                ", highTempAlertLevel=" + highTempAlertLevel +
                ", lowTempAlertEnabled=" + lowTempAlertEnabled +
                ", highTempAlertEnabled=" + highTempAlertEnabled +
                ", regulatorCurrentLevel=" + regulatorCurrentLevel +
                ", regulatorOccupiedLevel=" + regulatorOccupiedLevel +
                ", regulatorUnoccupiedLevel=" + regulatorUnoccupiedLevel +
                ", thermostatOccupiedCoolingSetpoint=" + thermostatOccupiedCoolingSetpoint +
                ", thermostatOccupiedHeatingSetpoint=" + thermostatOccupiedHeatingSetpoint +
                ", thermostatUnoccupiedCoolingSetpoint=" + thermostatUnoccupiedCoolingSetpoint +
                ", thermostatUnoccupiedHeatingSetpoint=" + thermostatUnoccupiedHeatingSetpoint +
                ", thermostatCurrentCoolingSetpoint=" + thermostatCurrentCoolingSetpoint +
                ", thermostatCurrentHeatingSetpoint=" + thermostatCurrentHeatingSetpoint +
                '}';
    }
}
