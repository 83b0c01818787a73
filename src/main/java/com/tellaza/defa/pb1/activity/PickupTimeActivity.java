/*
 * Lets the user create a pickup time, or edit one by replacing it, and sends the device's whole
 * updated pickup-time list to SelectDeviceTask. onCreate fills the preheat slider, time picker and
 * one checkbox row per weekday from intent extras. The save menu item reads those same widgets
 * back into a new PickupTime. Back and home finish with RESULT_CANCELED.
 */
package com.tellaza.defa.pb1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tellaza.defa.utility.Data$Builder;
import com.tellaza.defa.utility.Worker$1;

import com.zalsavo.link.enums.CalendarDay;
import com.zalsavo.link.enums.pb1.PB1Heater;
import com.zalsavo.link.model.PickupTime;
import com.tellaza.defa.task.SelectDeviceTask;
import com.tellaza.defa.ui.seekbar.StateSeekBar;
import com.tellaza.defa.ui.seekbar.StateSeekBarAdapter;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

import kotlin.io.CloseableKt;

public class PickupTimeActivity extends PB1Activity {
    //connections
    public Intent intent;
    public StateSeekBar preheatSlider;
    public TimePicker timePicker;
    public LinearLayout repeatList;
    public boolean enabled;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.edit_pick_up_time_main, null);
        setContentView(view);

        intent = getIntent();

        String toBeDeletedPickupTimeId = intent.getStringExtra("pickuptime_to_be_deleted");

        // The title shows "edit" only when the caller passes the id of the entry to be replaced;
        // save uses that same extra to remove the old entry.
        getSupportActionBar().setTitle(toBeDeletedPickupTimeId == null ? R.string.add_pickup_time : R.string.edit_pickup_time);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preheatSlider = findViewById(R.id.state_seek_bar_pre_heat);
        StateSeekBarAdapter sbadapter = new StateSeekBarAdapter(Arrays.asList(getResources().getStringArray(R.array.preheat_times)));
        preheatSlider.setAdapter(sbadapter);
        preheatSlider.setState(intent.getIntExtra("preheat_time", 0));
        preheatSlider.post(new Worker$1(preheatSlider, 22));

        timePicker = findViewById(R.id.timePicker1);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        // With no "hour" extra the picker starts at the next full hour, e.g. at 23:40 it shows (23
        // + 1) % 24 = 0 and minute 0.
        timePicker.setCurrentHour(intent.getIntExtra("hour", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24));
        timePicker.setCurrentMinute(intent.getIntExtra("minute", 0));

        repeatList = findViewById(R.id.repeat);
        // A missing "repeat_days" extra gives byte 0, and that byte is then passed to
        // CloseableKt.getDaysFromByte.
        EnumSet<CalendarDay> repeatDays = CloseableKt.getDaysFromByte(intent.getByteExtra("repeat_days", (byte) 0));

        // Row a is tied to CalendarDay.getByNumber(a), and save maps child index i back the same
        // way. The week_days array order and the repeatList children must therefore stay in step.
        for(int a = 0; a < getResources().getStringArray(R.array.week_days).length; a++) {
            String day = getResources().getStringArray(R.array.week_days)[a];
            ViewGroup root = this.repeatList;
            // Each week_days entry must have at least three characters, or substring throws.
            String label = day.substring(0, 3);
            boolean cheched = repeatDays.contains(CalendarDay.getByNumber(a));

            LinearLayout l = (LinearLayout) getLayoutInflater().inflate(R.layout.pickuptime_day, null);
            // Width 0 with weight 1 makes every day row take an equal share of the line.
            l.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView title = l.findViewById(R.id.label);
            title.setText(label);
            CheckBox check = l.findViewById(R.id.checkbox);
            check.setChecked(cheched);
            root.addView(l);
        }
        
        // The flag is kept unchanged and copied into the saved PickupTime, because no widget on
        // this screen edits it.
        enabled = intent.getBooleanExtra("enabled", true);
    }
    
    @Override
    public final boolean onCreateOptionsMenu(Menu pmenu) {
        getMenuInflater().inflate(R.menu.pb1_pickuptime, pmenu);
        return true;
    }

    @Override
    public final void onBackPressed() {
        setResult(RESULT_CANCELED);
        this.finish();
        animateBack();
    }
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem pitem) {
        switch(pitem.getItemId()) {
            case R.id.save:
                // Clearing focus commits a value still being typed into the picker before
                // getCurrentHour and getCurrentMinute read it.
                timePicker.clearFocus();

                TimeZone tz = TimeZone.getDefault();
                // Daylight saving is judged for the moment of saving, not for the chosen pickup
                // time.
                boolean dLogsavingActive = tz.inDaylightTime(new Date());
                boolean eenabled = this.enabled;
                int eHour = timePicker.getCurrentHour();
                int eMin = timePicker.getCurrentMinute();
                EnumSet<CalendarDay> eDays = EnumSet.noneOf(CalendarDay.class);
                LinearLayout uiDaysContainer = this.repeatList;
                if(uiDaysContainer != null) {
                    for(int i = 0; i < uiDaysContainer.getChildCount(); i++) {
                        View dayView = uiDaysContainer.getChildAt(i);
                        boolean isActive = ((CheckBox) dayView.findViewById(R.id.checkbox)).isChecked();
                        if(isActive) {
                            eDays.add(CalendarDay.getByNumber(i));
                        }
                    }
                }
                // The days go through the byte form and back, so the PickupTime holds the set that
                // getDaysFromByte returns for that byte.
                byte dayBitmap = CloseableKt.getByteFromDays(eDays);
                eDays = CloseableKt.getDaysFromByte(dayBitmap);
                // The heater set is fixed to ENGINE and INTERIOR whatever the user chose.
                EnumSet<PB1Heater> eConfig = EnumSet.of(PB1Heater.ENGINE, PB1Heater.INTERIOR);
                int preheatTime = preheatSlider != null ? preheatSlider.getState() : 0;

                PickupTime pt = new PickupTime(tz, dLogsavingActive, eenabled, eHour, eMin, eDays, eConfig, preheatTime);

                List<PickupTime> tmpPickupTimes = getUnit().getPB1Service().getPickupTimes();
                // Adding and removing act on this copy, not on the list object the service
                // returned.
                ArrayList<PickupTime> pickupTimes = new ArrayList<>(tmpPickupTimes);

                pickupTimes.add(pt);

                String toBeDeletedPickupTimeId = intent.getStringExtra("pickuptime_to_be_deleted");
                // If several entries match the id, only the last match is removed.
                if(toBeDeletedPickupTimeId != null && toBeDeletedPickupTimeId.length() > 0) {
                    PickupTime toBeDeleted = null;
                    for(PickupTime tmp : pickupTimes) {
                        if(tmp.toString().equals(toBeDeletedPickupTimeId)) {
                            toBeDeleted = tmp;
                        }
                    }
                    pickupTimes.remove(toBeDeleted);
                }

                // The full list goes to the device; completion is handled by Data$Builder(this,
                // 26).
                new SelectDeviceTask(getApp(),
                                    pickupTimes,
                                    new Data$Builder(this, 26)).execute();
                return true;
            case R.id.delete:
                // Consumed without further action
                return true;
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                this.finish();
                animateBack();
                return true;
            default:
                return super.onOptionsItemSelected(pitem);
        }
    }
}
