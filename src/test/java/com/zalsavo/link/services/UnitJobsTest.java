/*
 * Runs the unit jobs against a backend started fresh for each test. logIn starts it, logs in, and
 * loads the user's unit list. unit(index) then builds a unit from one list entry with UnitFactory,
 * using a temporary folder as its cache directory. Entry 0 is a PB1 unit and entry 1 a Switchy
 * unit, and the tests cast to those types. Write tests first read, then write, then read again;
 * the stored value is checked only through that second read.
 */
package com.zalsavo.link.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.zalsavo.link.client.AuthenticationClient;
import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.exception.WeatherForecastServiceException;
import com.zalsavo.link.helpers.JsonZigBeeHelper;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.switchy.Zone;
import com.zalsavo.link.model.weather.Day;
import com.zalsavo.link.model.weather.Period;
import com.zalsavo.link.model.weather.WeatherForecast;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.SwitchyUnit;
import com.zalsavo.link.unit.Unit;
import com.zalsavo.link.unit.UnitFactory;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import backend.BackendStandIn;

/**
 * The jobs on a user's units, as the app runs them: the unit list, then a unit made by UnitFactory
 * for the chosen one. Read-backs go through a new unit, so they show what the server kept.
 */
public class UnitJobsTest {

    /**
     * A new, empty folder for each test; it is the cache directory of every unit made here and
     * holds the forecast file in the last test.
     */
    @Rule
    public TemporaryFolder cacheDir = new TemporaryFolder();

    private BackendStandIn backend;
    private AuthenticationClient client;
    private List<UnitInfo> units;

    /**
     * The order is needed: loadUnits() only works on a client that has logged in, and units must
     * be filled before any test calls unit(index).
     */
    @Before
    public void logIn() throws Exception {
        backend = BackendStandIn.start();
        client = new AuthenticationClient(backend.url(), "2.5.1", "anna@example.com", "secret");
        client.login();
        units = new UserService(client).loadUnits();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * A new factory and a new unit on each call, built from the shared client and the entry at
     * that index.
     */
    private Unit unit(int index) {
        return new UnitFactory().createUnit(client, units.get(index), cacheDir.getRoot());
    }

    @Test
    public void theUnitsOfTheUserAreLoaded() {
        assertEquals(3, units.size());
        assertEquals(ApplicationType.DEFA_PB1, units.get(0).getApplicationType());
        assertEquals("My car", units.get(0).getAlias());
        assertEquals(1, units.get(0).getUnreadAlerts());
        assertEquals(ApplicationType.DefaLinkSwitchy, units.get(1).getApplicationType());
        assertEquals("Bedroom", units.get(1).getZones().get(1).getAlias());
        // The URL contains backend.url(), which is only known once the backend is running, so it
        // is built here rather than written out in full.
        assertEquals(backend.url() + "/weather/oslo.xml", units.get(1).getWeatherUrl());
        assertEquals(ApplicationType.DefaLinkSmartBase, units.get(2).getApplicationType());
    }

    @Test
    public void aPB1HeatingSettingIsWrittenAndReadBack() throws Exception {
        IPB1Service pb1 = ((PB1Unit) unit(0)).getPB1Service();
        // The read comes first so that getHeatingSetting has a value to report.
        pb1.readCommonAttributes();
        assertEquals(PB1HeatingSetting.TIMER, pb1.getHeatingSetting());

        // With the mains cable in, the heater starts at once and answers 0x10, taken as success
        assertEquals(ZbStatus.SUCCESS, pb1.writeHeatingSetting(PB1HeatingSetting.ON));

        // A second PB1 unit reads again, so ON and the warm-up timer of 1 are what the server
        // returns.
        IPB1Service again = ((PB1Unit) unit(0)).getPB1Service();
        again.readCommonAttributes();
        assertEquals(PB1HeatingSetting.ON, again.getHeatingSetting());
        assertEquals(1, (int) again.getWarmupActiveTimer());
    }

    @Test
    public void aSwitchyZoneSetpointIsWrittenAndReadBack() throws Exception {
        ISwitchyService switchy = ((SwitchyUnit) unit(1)).getSwitchyService();
        switchy.readOverview();
        // The unit has two of the six zones
        assertEquals(2, switchy.getZones().size());
        // A zone the unit lacks gives null rather than an empty zone.
        assertNull(switchy.getZone(SwitchyZone.ZONE_3));
        Zone zone = switchy.getZone(SwitchyZone.ZONE_1);
        assertEquals(SwitchyZoneMode.THERMOSTAT_MODE, zone.getMode());
        assertEquals(22, (int) zone.getThermostatCurrentSetpoint());

        // Replaces the setpoint of 22 read above with 24.
        switchy.writeThermostatCurrentSetpoint(SwitchyZone.ZONE_1, 24);

        ISwitchyService again = ((SwitchyUnit) unit(1)).getSwitchyService();
        again.readOverview();
        assertEquals(24, (int) again.getZone(SwitchyZone.ZONE_1).getThermostatCurrentSetpoint());
    }

    @Test
    public void theWeatherForecastOfASwitchyUnitIsParsedIntoDaysAndPeriods() throws Exception {
        // The forecast comes from the weather URL of the unit list's Switchy entry.
        WeatherForecast forecast = ((SwitchyUnit) unit(1)).getWeatherForecastService()
                .loadForecast(units.get(1).getWeatherUrl());

        assertEquals("Oslo", forecast.getPlaceName());
        List<Day> days = forecast.getDays();
        // The forecast starts in the afternoon: a day of two periods, then a whole day of four
        assertEquals(2, days.size());
        assertEquals(2, days.get(0).getPeriods().size());
        assertEquals(4, days.get(1).getPeriods().size());
        // Day two starts at its first period, the night, at -9 degrees.
        Period night = days.get(1).getPeriods().get(0);
        assertEquals(-9, night.getTemperature());
        assertEquals("mf_01n.11", night.getImageName());
    }

    @Test
    public void wideAttributeValuesKeepTheirValue() {
        // a 32-bit data value past Integer.MAX_VALUE, and a device's 64-bit IEEE address
        assertEquals(4294967295L, JsonZigBeeHelper.getJsonDeserializedValue(new JsonPrimitive(4294967295L), 0x0b));
        assertEquals(0x00124B0001ABCDEFL, JsonZigBeeHelper.getJsonDeserializedValue(new JsonPrimitive(0x00124B0001ABCDEFL), 0xF0));
    }

    @Test
    public void aForecastThatFailedToLoadIsFetchedAgain() throws Exception {
        IWeatherForecastService weather = ((SwitchyUnit) unit(1)).getWeatherForecastService();
        // A file URL for a place.xml that does not exist yet, so the first load has nothing to
        // read.
        File document = new File(cacheDir.getRoot(), "place.xml");
        String url = document.toURI().toString();
        // A file that is not there makes loadForecast throw WeatherForecastServiceException.
        assertThrows(WeatherForecastServiceException.class, () -> weather.loadForecast(url));

        // Once the file exists, the same URL loads, so the earlier failure did not stick to that
        // URL.
        Files.copy(BackendStandIn.class.getResourceAsStream("/backend/weather/oslo.xml"), document.toPath());
        assertEquals("Oslo", weather.loadForecast(url).getPlaceName());
    }
}
