/*
 * Runs one of several unit operations on an AsyncTask worker thread, chosen by the variant field,
 * and returns a TaskResponse that Task.onPostExecute turns into callback calls. Variant 0 builds a
 * unit from a UnitInfo, reads its state and firmware version, and makes it the application's
 * current unit. Variants 1 and 2 write pickup times or a heating setting to a PB1 unit, 3 writes a
 * digi heat mode, and 4 and 5 change a zone's temperature alias or mode on the current unit; any
 * other value loads a weather forecast. The two untyped fields client and unitInfo carry each
 * variant's inputs and are cast to whatever that variant expects. Any value meant for the caller
 * goes into successResult, which onTaskSuccess receives.
 */
package com.tellaza.defa.task;


import com.zalsavo.link.client.AuthenticationClient;
import com.zalsavo.link.client.ClientException;
import com.zalsavo.link.client.HttpStatusException;
import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.enums.SwitchyZone;
import com.zalsavo.link.enums.SwitchyZoneMode;
import com.zalsavo.link.enums.ZbStatus;
import com.zalsavo.link.enums.pb1.PB1HeatingSetting;
import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.exception.PB1ServiceException;
import com.zalsavo.link.exception.SessionExpiredException;
import com.zalsavo.link.exception.SwitchyServiceException;
import com.zalsavo.link.exception.WeatherForecastServiceException;
import com.zalsavo.link.exception.ZbStatusException;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.Version;
import com.zalsavo.link.services.IWeatherForecastService;
import com.zalsavo.link.unit.PB1Unit;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DEFALinkApplication;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

import kotlin.io.CloseableKt;

public final class SelectDeviceTask extends Task {
    // Selects which operation doInBackground performs
    public final int variant;
    /**
     * Main input per variant: the AuthenticationClient for 0, a PB1Unit for 1 and 2, a SwitchyUnit
     * for 3, a SwitchyZone for 4 and 5, and an IWeatherForecastService for any other value.
     */
    public Object client;
    /**
     * Payload per variant: a UnitInfo for 0, the pickup-time list for 1, a PB1HeatingSetting for
     * 2, an SbDigiHeatMode for 3, the alias String for 4, a SwitchyZoneMode for 5, and the
     * forecast query String for any other value.
     */
    public Object unitInfo;

    /**
     * Sets only the variant and leaves client and unitInfo null, so the caller must assign these
     * public fields before execute.
     */
    public SelectDeviceTask(DEFALinkApplication app, TaskCallback listener, int variant) {
        super(app, listener);
        this.variant = variant;
    }

    /**
     * Variant 0. The application's client is captured here, so the unit is later built with the
     * client that was current when the task was created.
     */
    public SelectDeviceTask(DEFALinkApplication app, UnitInfo unitInfo, TaskCallback listener) {
        super(app, listener);
        variant = 0;
        client = app.client;
        this.unitInfo = unitInfo;
    }

    /**
     * Variant 1. The current unit must already be a PB1Unit, or the cast throws while the task is
     * being built rather than inside doInBackground.
     */
    public SelectDeviceTask(DEFALinkApplication app, ArrayList arrayList, TaskCallback listener) {
        super(app, listener);
        this.variant = 1;
        this.client = (PB1Unit) app.unit;
        this.unitInfo = arrayList;
    }

    /**
     * Variant 5. The zone and mode are fixed here, but the write goes to whichever unit is current
     * when the task runs.
     */
    public SelectDeviceTask(DEFALinkApplication app, SwitchyZone switchyZone, SwitchyZoneMode switchyZoneMode, TaskCallback taskCallback) {
        super(app, taskCallback);
        this.variant = 5;
        this.client = switchyZone;
        this.unitInfo = switchyZoneMode;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        DEFALinkApplication appContext = this.app;
        TaskResponse result = new TaskResponse();
        switch (this.variant) {
            case 0:
                UnitInfo selectedUnitInfo = (UnitInfo) this.unitInfo;
                try {
                    // The application type decides which unit class is created. Switchy and
                    // SmartBase units take the same path because both are handled as a
                    // SwitchyUnit.
                    switch (selectedUnitInfo.getApplicationType()) {
                        case DefaLinkSwitchy:
                        case DefaLinkSmartBase: {
                            // The unit is built with the captured client and the application's
                            // cache directory.
                            SwitchyUnit switchyUnit = (SwitchyUnit) appContext.getUnitFactory()
                                    .createUnit(((AuthenticationClient) this.client),
                                            selectedUnitInfo, appContext.getCacheDir());
                            switchyUnit.getSwitchyService().readOverview();
                            // Unit and session are stored only once the firmware is supported, so
                            // a unit with old or unknown firmware never becomes current.
                            Version firmwareVersion = switchyUnit.getSwitchyService().getFirmwareVersion();
                            if (firmwareVersion != null) {
                                if (appContext.isFirmwareSupported(firmwareVersion, selectedUnitInfo.getApplicationType())) {
                                    appContext.setUnit(switchyUnit);
                                    appContext.session.saveToStorage(appContext);
                                    result.success = true;
                                } else {
                                    result.errorMessage = appContext.getString(R.string.firmware_too_old);
                                }
                            } else {
                                result.errorMessage = appContext.getString(R.string.unable_to_determine_firmware_version);
                            }
                            break;
                        }
                        case DEFA_PB1: {
                            PB1Unit pb1Unit = (PB1Unit) appContext.getUnitFactory()
                                    .createUnit(((AuthenticationClient) this.client),
                                            selectedUnitInfo, appContext.getCacheDir());
                            // Same order as the Switchy path; the unit is also marked online once
                            // it is current.
                            pb1Unit.getPB1Service().readCommonAttributes();
                            Version pb1FirmwareVersion = pb1Unit.getPB1Service().getFirmwareVersion();
                            if (pb1FirmwareVersion != null) {
                                if (appContext.isFirmwareSupported(pb1FirmwareVersion, ApplicationType.DEFA_PB1)) {
                                    appContext.setUnit(pb1Unit);
                                    appContext.unitOnline = true;
                                    appContext.session.saveToStorage(appContext);
                                    result.success = true;
                                } else {
                                    result.errorMessage = appContext.getString(R.string.firmware_too_old);
                                }
                            } else {
                                result.errorMessage = appContext.getString(R.string.unable_to_determine_firmware_version);
                            }
                            break;
                        }
                        default:
                            // Any other application type leaves success false and sets this
                            // message, so the callback gets onTaskFail.
                            result.errorMessage = appContext.getString(R.string.unsupported_device);
                            break;
                    }
                } catch (SessionExpiredException e) {
                    CloseableKt.e(e);
                    // success stays false. With authenticationSuccess false, Task.onPostExecute
                    // calls onAuthenticationFailed instead of onTaskFail.
                    result.authenticationSuccess = false;
                } catch (HttpStatusException e2) {
                    CloseableKt.e(e2);
                    // Status 408 becomes the unit-offline text and any other code uses the
                    // exception's own message. A null status leaves errorMessage null, so
                    // onTaskFail receives null.
                    if (e2.getHttpStatusCode() != null) {
                        if (e2.getHttpStatusCode() == 408) {
                            result.errorMessage = appContext.getString(R.string.unit_offline);
                        } else {
                            result.errorMessage = e2.getLocalizedMessage();
                        }
                    }
                } catch (ClientException e3) {
                    CloseableKt.e(e3);
                    // Other client failures are all reported as a timeout.
                    result.errorMessage = appContext.getString(R.string.timeout);
                } catch (SwitchyServiceException | PB1ServiceException e4) {
                    CloseableKt.e(e4);
                    result.errorMessage = e4.getLocalizedMessage();
                } catch (Exception e5) {
                    CloseableKt.e(e5);
                    result.errorMessage = appContext.getString(R.string.unknown_error);
                    // The detail is appended only when present: a message of boom yields the
                    // unknown-error text followed by " (boom)".
                    if (e5.getMessage() != null) {
                        result.errorMessage += " (" + e5.getMessage() + ")";
                    }
                }
                return result;
            case 1:
                // Only this variant renames the worker thread.
                Thread.currentThread().setName("SavePickupTimesTask");
                TaskResponse result2 = new TaskResponse();
                try {
                    // A RESERVED20 status still counts as success. successResult then carries the
                    // power-disconnected warning, so onTaskSuccess receives that text instead of
                    // null.
                    if (((PB1Unit) this.client).getPB1Service()
                            .writePickupTimes((ArrayList) this.unitInfo)
                            .equals(ZbStatus.RESERVED20)) {
                        this.successResult = appContext.getString(R.string.warmup_not_started_power_disconnected);
                    }
                    result2.success = true;
                } catch (SessionExpiredException e) {
                    result2.authenticationSuccess = false;
                } catch (IllegalArgumentException e2) {
                    // An IllegalArgumentException during the write is reported as the
                    // six-pickup-time limit.
                    result2.errorMessage = appContext.getString(R.string.no_more_than_six_pickuptimes);
                } catch (Exception e3) {
                    result2.errorMessage = appContext.getString(R.string.unknown_error) + " (" + e3.getMessage() + ")";
                }
                return result2;
            case 2:
                TaskResponse result3 = new TaskResponse();
                try {
                    // RESERVED20 is handled the same way as in the pickup-time write.
                    if (((PB1Unit) this.client).getPB1Service()
                            .writeHeatingSetting((PB1HeatingSetting) this.unitInfo)
                            .equals(ZbStatus.RESERVED20)) {
                        this.successResult = appContext.getString(R.string.warmup_not_started_power_disconnected);
                    }
                    result3.success = true;
                } catch (SessionExpiredException e) {
                    result3.authenticationSuccess = false;
                } catch (Exception e3) {
                    result3.errorMessage = appContext.getString(R.string.unknown_error) + " (" + e3.getMessage() + ")";
                }
                return result3;
            case 3:
                TaskResponse result4 = new TaskResponse();
                try {
                    ((SwitchyUnit) this.client).getSwitchyService()
                            .writeDigiHeatMode((SbDigiHeatMode) this.unitInfo);
                    result4.success = true;
                } catch (SessionExpiredException e) {
                    result4.authenticationSuccess = false;
                } catch (ZbStatusException e3) {
                    // FAILURE is checked before INCONSISTENT, so a status set that holds both
                    // shows the no-paired-sensors message.
                    if (e3.getStatuses().contains(ZbStatus.FAILURE)) {
                        result4.errorMessage = this.app.getString(R.string.burglar_alarm_error_message_no_paired_sensors);
                    } else if (e3.getStatuses().contains(ZbStatus.INCONSISTENT)) {
                        result4.errorMessage = this.app.getString(R.string.burglar_alarm_error_message_open_contact);
                    } else {
                        result4.errorMessage = this.app.getString(R.string.unknown_error);
                    }
                } catch (Exception e3) {
                    // The raw exception message is used as it is, with no unknown-error prefix,
                    // and it can be null.
                    result4.errorMessage = e3.getMessage();
                }
                return result4;
            case 4:
                TaskResponse result5 = new TaskResponse();
                try {
                    ((SwitchyUnit) this.app.unit).getUnitService()
                            .updateTemperatureAlias(((SwitchyZone) this.client).getZoneNumber(), (String) this.unitInfo);
                    result5.success = true;
                } catch (SessionExpiredException e) {
                    result5.authenticationSuccess = false;
                } catch (Exception e3) {
                    result5.errorMessage = e3.getMessage();
                }
                return result5;
            case 5:
                TaskResponse result6 = new TaskResponse();
                try {
                    ((SwitchyUnit) this.app.unit).getSwitchyService()
                            .writeZoneMode(((SwitchyZone) this.client), (SwitchyZoneMode) this.unitInfo);
                    result6.success = true;
                } catch (SessionExpiredException e) {
                    result6.authenticationSuccess = false;
                } catch (Exception e3) {
                    result6.errorMessage = e3.getMessage();
                }
                return result6;
            default:
                TaskResponse result7 = new TaskResponse();
                try {
                    appContext.getCacheDir().toString();
                    // The loaded forecast becomes successResult and is passed unchanged to
                    // onTaskSuccess.
                    this.successResult = ((IWeatherForecastService) this.client).loadForecast((String) this.unitInfo);
                    result7.success = true;
                } catch (WeatherForecastServiceException e) {
                    result7.errorMessage = e.getMessage();
                    e.printStackTrace();
                } catch (Exception e3) {
                    result7.errorMessage = appContext.getString(R.string.unknown_error) + " (" + e3.getMessage() + ")";
                }
                return result7;
        }
    }
}
