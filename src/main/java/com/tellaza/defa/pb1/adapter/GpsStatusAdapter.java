/*
 * Builds the name/value rows shown for one GPS fix, in this order: date, time, latitude,
 * longitude, altitude, speed and direction. Labels come from string resources, and the values are
 * formatted through DateFormat, WorkManager and ResultKt.
 */
package com.tellaza.defa.pb1.adapter;

import android.text.format.DateFormat;

import com.tellaza.defa.utility.WorkManager;

import com.zalsavo.link.model.pb1.GpsFix;
import com.tellaza.defa.adapter.BasicNameValueAdapter;
import com.tellaza.defa.pb1.activity.GpsStatusActivity;
import com.lexus.comfortplus.R;

import java.util.Date;

import com.tellaza.defa.utility.ResultKt;

import org.apache.http.message.BasicNameValuePair;

public final class GpsStatusAdapter extends BasicNameValueAdapter {
    public GpsStatusAdapter(GpsStatusActivity pContext, GpsFix pFix) {
        super(pContext);

        if(pFix == null) {
            // A null fix fails at once, before any row is added.
            throw new IllegalArgumentException("GpsFix can not be null");
        } else {
            String dateLabel = pContext.getString(R.string.date);
            Date timestamp = pFix.getTimestamp();
            String dateString = DateFormat.getDateFormat(pContext).format(timestamp);
            this.add(new BasicNameValuePair(dateLabel, dateString));
            String dateLabel2 = pContext.getString(R.string.time);
            String dateString2 = WorkManager.formatTime(pContext, pFix.getTimestamp());
            this.add(new BasicNameValuePair(dateLabel2, dateString2));
            String latLabel = pContext.getString(R.string.latitude);
            String latString = ResultKt.getLatitudeString(this.getContext(), pFix);
            this.add(new BasicNameValuePair(latLabel, latString));
            String lngLabel = pContext.getString(R.string.longitude);
            String lngString = ResultKt.getLongitudeString(this.getContext(), pFix);
            this.add(new BasicNameValuePair(lngLabel, lngString));
            String altLabel = pContext.getString(R.string.altitude);
            StringBuilder stringBuilder = new StringBuilder();
            // Altitude is cast to int, which truncates it, e.g. 123.9 gives "123 m".
            stringBuilder.append((int)pFix.getAltitude());
            stringBuilder.append(" m");
            String altString = stringBuilder.toString();
            this.add(new BasicNameValuePair(altLabel, altString));
            String speedLabel = pContext.getString(R.string.speed);
            String speedString = ResultKt.getSpeedString(this.getContext(), pFix);
            this.add(new BasicNameValuePair(speedLabel, speedString));
            String dirLabel = pContext.getString(R.string.direction);
            // getCourseStringResource returns a resource id, which is then turned into text here.
            String dirString = pContext.getString(ResultKt.getCourseStringResource(pFix));
            this.add(new BasicNameValuePair(dirLabel, dirString));
        }

    }
}
