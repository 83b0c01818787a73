/*
 * Shows the unit's latest GPS fix in a list and lets the user share it as plain text. onCreate
 * gives the fix from the PB1 service to a GpsStatusAdapter. The share menu item reads the fix
 * again and builds a subject from the unit's alias and registration number. The body has a map
 * search link and the formatted date, time, coordinates, speed and direction, and is then offered
 * through an app chooser. The home button finishes the activity with the back animation.
 */
package com.tellaza.defa.pb1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.tellaza.defa.utility.WorkManager;

import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.pb1.GpsFix;
import com.tellaza.defa.pb1.adapter.GpsStatusAdapter;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ResultKt;

public class GpsStatusActivity extends PB1Activity {

    @Override public void onBackPressed() {
        finish();
        animateBack();
        super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gps_status);

        getSupportActionBar().setTitle(R.string.location_data);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView list = findViewById(R.id.list);
        // getUnit returns null when there is no unit or it is not a PB1Unit; in that case no
        // adapter is set on the list.
        if (getUnit() != null) {
            list.setAdapter(new GpsStatusAdapter(this, getUnit().getPB1Service().getGpsFix()));
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pb1_gps_status, menu);
        // The menu is inflated before the superclass result is returned, so the share item is
        // added to whatever the superclass adds.
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            finish();
            animateBack();
            return true;
        case R.id.share:
            // The fix is fetched again when the item is chosen. With no unit or no fix nothing is
            // shared, but the item still counts as handled.
            final GpsFix gpsFix = (getUnit() != null) ? getUnit().getPB1Service().getGpsFix() : null;
            if (gpsFix != null) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                final UnitInfo unitInfo = getUnit().getUnitService().getUnitInfo();

                // Subject
                String subject = getString(R.string.location_of_prefix) + ":"
                        + ((unitInfo.getAlias() != null) ? " " + unitInfo.getAlias() : "")
                        + ((unitInfo.getRegistrationNumber() != null) ? " " + unitInfo.getRegistrationNumber() : "");
                // Alias and registration are each added with a leading space only when non-null,
                // so alias "Car" with no registration gives the prefix followed by ": Car".
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                // Body
                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.see_position_in_google_maps)).append(":\n");
                // The search URL template is completed by appending the raw latitude and longitude
                // joined by a comma, so a fix at 59.9, 10.7 ends the link with "59.9,10.7".
                sb.append(getString(R.string.google_maps_search_url_template));
                sb.append(gpsFix.getLatitude()).append(",").append(gpsFix.getLongitude()).append("\n\n");

                // Date and time come from the same timestamp: the date uses the device's date
                // format, and the time goes through WorkManager.formatTime.
                sb.append(getString(R.string.date)).append(": ").append(DateFormat.getDateFormat(this).format(gpsFix.getTimestamp())).append("\n");
                sb.append(getString(R.string.time)).append(": ").append(WorkManager.formatTime(this, gpsFix.getTimestamp())).append("\n");
                // Unlike the raw numbers in the link, the listed coordinates and speed go through
                // the ResultKt formatters.
                sb.append(getString(R.string.latitude)).append(": ").append(ResultKt.getLatitudeString(this, gpsFix)).append("\n");
                sb.append(getString(R.string.longitude)).append(": ").append(ResultKt.getLongitudeString(this, gpsFix)).append("\n");
                sb.append(getString(R.string.speed)).append(": ").append(ResultKt.getSpeedString(this, gpsFix)).append("\n");
                // The course is first mapped to a string resource id, which getString then
                // resolves to text.
                sb.append(getString(R.string.direction)).append(": ").append(getString(ResultKt.getCourseStringResource(gpsFix))).append("\n");
                shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());

                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_location)));
            }
            return true;
        }
        // Any other item is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
