package com.tellaza.defa.utility;

import android.content.Context;
import android.text.format.DateFormat;

import com.lexus.comfortplus.R;
import com.zalsavo.link.enums.SwitchyZoneMode;

import java.util.Date;

/**
 * Date and label formatting in the user's locale and 12/24-hour setting.
 */
public final class WorkManager {

    private WorkManager() {
    }

    public static String formatTime(Context context, Date date) {
        return DateFormat.getTimeFormat(context).format(date);
    }

    public static String formatTimeAndDate(Context context, Date date) {
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * The name of a zone mode as the zone lists show it.
     */
    public static String getName(Context context, SwitchyZoneMode mode) {
        switch (mode) {
            case SWITCH_MODE:
                return context.getString(R.string.mode_switch);
            case THERMOSTAT_MODE:
                return context.getString(R.string.mode_thermostat);
            case REGULATOR_MODE:
                return context.getString(R.string.mode_regulator);
            default:
                return context.getString(R.string.off);
        }
    }
}
