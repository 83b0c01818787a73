/*
 * Builds the name/value rows shown by DeviceInformationActivity from a UnitInfo snapshot. It works
 * in sections. A header row is marked by the literal name "listview_header_item", with the section
 * title as its value. A subscription section is always present. Which other rows follow depends on
 * the application type: a formatted serial number for DefaLinkSwitchy, the CCID for
 * DefaLinkSmartBase, and a finder section with GSM signal and GPS accuracy for DEFA_PB1. The
 * finder section appears only when that unit's finder functionality is enabled.
 */
package com.tellaza.defa.activity.settings;

import com.zalsavo.link.enums.ApplicationType;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.unit.PB1Unit;
import com.tellaza.defa.adapter.BasicNameValueAdapter;
import com.lexus.comfortplus.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;

public class DeviceInformationAdapter extends BasicNameValueAdapter {

    /**
     * Constructor
     * @param context Holds context for the adapter
     * @param testParam Activity that supplies the header texts and the current unit
     * @param unitInfo Holds VehicleUnitInfo
     */
    public DeviceInformationAdapter(DeviceInformationActivity context , DeviceInformationActivity testParam , UnitInfo unitInfo) {
        super(context);
        // The rows are rebuilt from scratch, so whatever the base adapter held before is dropped.
        clear();
        String name;
        String value;

        // Header rows use the fixed marker name instead of a label. The title comes from
        // testParam, whereas the data labels come from context.
        name =testParam.getString(R.string.subscription);
        add(new BasicNameValuePair("listview_header_item",name));
        name = context.getString(R.string.subscription_number);
        Integer sno = unitInfo.getSubscriptionNumber();
        // The number is zero-padded to six digits, so 42 becomes "000042". A null number shows as
        // "-".
        value = sno != null ? String.format("%06d", sno) : "-";
        add(new BasicNameValuePair(name, value));

        // Serial number is shown as groups of 4, 4, 8, 2, 2 and 2 digits
        if (unitInfo.getApplicationType().equals(ApplicationType.DefaLinkSwitchy)) {
            name = context.getString(R.string.serial_number);
            String serialNumber = unitInfo.getSerialNumber();
            String snString = "-";
            if (serialNumber != null) {

                // The value is trimmed, cut to at most 22 characters, then left-padded with zeros
                // to exactly 22, which is 4+4+8+2+2+2. For example, "12345" becomes seventeen
                // zeros followed by 12345, which prints as "0000 0000 00000000 01 23 45".
                serialNumber = serialNumber.trim();
                serialNumber = serialNumber.substring(0, Math.min(22, serialNumber.length()));
                while (serialNumber.length() < 22) {
                    serialNumber = "0" + serialNumber;
                }
                String regEx = "(\\d{4})(\\d{4})(\\d{8})(\\d{2})(\\d{2})(\\d{2})";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(serialNumber);
                m.find();
                snString = m.group(1) + " " + m.group(2) + " " + m.group(3) + " " + m.group(4) + " " + m.group(5) + " " + m.group(6);
            }
            snString = snString.trim();
            add(new BasicNameValuePair(name, snString));
        }

        if (unitInfo.getApplicationType().equals(ApplicationType.DefaLinkSmartBase)) {
            name = context.getString(R.string.ccid);
            String CcidNumber = unitInfo.getCcid();
            // The CCID is added as returned, including when it is null.
            add(new BasicNameValuePair(name, CcidNumber));
        }

        if (unitInfo.getApplicationType().equals(ApplicationType.DEFA_PB1)) {
            PB1Unit unit = (PB1Unit) testParam.getUnit();
            // The finder section is skipped entirely if the activity has no unit or the unit's
            // finder functionality is off.
            if (unit != null && unit.getPB1Service().isFinderFunctionalityEnabled()) {
                name = testParam.getString(R.string.finder_feature_name);
                add(new BasicNameValuePair("listview_header_item", name));

                Boolean trackingEnabled = unit.getPB1Service().getTrackingEnabled();
                String gpsAccuracyValue;
                // A null or false tracking flag shows "deactivated". When tracking is on, the
                // default is "unavailable", and it is replaced only by a valid fix.
                if (trackingEnabled != null && trackingEnabled) {
                    gpsAccuracyValue = getContext().getString(R.string.unavailable);
                    try {
                        if (unit.getPB1Service().getGpsFix().isFixValid()) {
                            // The accuracy is printed in metres, so 12 becomes "12 m". An
                            // exception while reading the fix leaves "unavailable".
                            gpsAccuracyValue = Integer.toString(unit.getPB1Service().getGpsFix().getAccuracy()) + " m";
                        }
                    } catch (Exception e) {
                    }
                } else {
                    gpsAccuracyValue = getContext().getString(R.string.deactivated);
                }

                // A null strength or any exception leaves "unavailable". Otherwise, for example,
                // 75 is shown as "75 %".
                String gsmSignalStrengthValue = getContext().getString(R.string.unavailable);
                try {
                    Integer gsmSignalStrength = unit.getPB1Service().getGsmSignalStrength();
                    if (gsmSignalStrength != null) {
                        gsmSignalStrengthValue = Integer.toString(gsmSignalStrength) + " %";
                    }
                } catch (Exception e) {
                }

                // The GSM row is added before the GPS row, even though the GPS value is computed
                // first, so the display order is signal and then accuracy.
                name = getContext().getString(R.string.gsm_signal_strength);
                add(new BasicNameValuePair(name, gsmSignalStrengthValue));

                name = getContext().getString(R.string.gps_accuracy);
                add(new BasicNameValuePair(name, gpsAccuracyValue));
            }
        }
    }
}
