/*
 * Adds or edits one calendar entry of the switchy unit. onResume loads and sorts the unit's
 * entries and resets selectedDateTime to now. If the intent has extras, it takes the entry at
 * position "id" as the one to edit. The date and time pickers write into selectedDateTime through
 * the two listener classes, which then call updateState. Save checks the time window, then updates
 * the entry or appends a new one, and sends the whole list through FetchUnitTask.
 */
package com.tellaza.defa.switchy.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellaza.defa.utility.WorkManager;
import com.tellaza.defa.utility.Worker$1;

import com.zalsavo.link.model.CalendarEntry;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.task.FetchUnitTask;
import com.tellaza.defa.ui.seekbar.StateSeekBar;
import com.tellaza.defa.ui.seekbar.StateSeekBarAdapter;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import com.tellaza.defa.utility.ExceptionsKt;

public class EditCalendarEventActivity extends SwitchyActivity {

	public StateSeekBar eventState;
	public CalendarEntry entry;
	public List calendarEntries;
	/**
	 * Null until onResume runs; the pickers, updateState and save all rely on it being set.
	 */
	public GregorianCalendar selectedDateTime = null;

	@Override
	public final void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
		animateBack();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.calendar_edit_event_activity);
		eventState = (StateSeekBar)findViewById(R.id.event_state);
		ArrayList<String> states = new ArrayList<String>();

		states.add(getString(R.string.in));
		states.add(getString(R.string.away));
		StateSeekBarAdapter adapter = new StateSeekBarAdapter(states);
		eventState.setAdapter(adapter);
		eventState.post(new Worker$1(eventState, 22));
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuinflater = getMenuInflater();
		menuinflater.inflate(R.menu.switchy_calendar_edit, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuitem) {

		int itemId = menuitem.getItemId();

		boolean flag;

		if (itemId == android.R.id.home) {

			setResult(Activity.RESULT_CANCELED);
			finish();
			animateBack();
			flag = true;
		}
		else if (itemId == R.id.save) {

			GregorianCalendar calendar = new GregorianCalendar();
			// The accepted window runs from one minute before now to six months after now. The
			// slack lets the default time set in onResume still pass. For example, at 10:00 a
			// selection of 09:59:30 passes, while 09:58 is rejected.
			calendar.add(Calendar.MINUTE, -1);
			GregorianCalendar calendar1 = new GregorianCalendar();
			calendar1.add(Calendar.MONTH, 6);

			if (selectedDateTime.getTimeInMillis() < calendar.getTimeInMillis()) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, R.string.date_in_past_or_too_far_future, 0).show();
				flag = true;
			}
			else if (selectedDateTime.getTimeInMillis() > calendar1.getTimeInMillis()) {
				Toast.makeText(this, R.string.date_in_past_or_too_far_future, 0).show();
				flag = true;
			}
			else {
				// entry is an object taken from calendarEntries, so changing it here changes the
				// list that is sent.
				if (entry != null) {

					CalendarEntry calendarentry = entry;
					boolean flag1;
					if (eventState.getState() == 0) {
						flag1 = true;
					} else {
						flag1 = false;
					}

					calendarentry.setOnOff(flag1);
					entry.setDateTime(new Date(selectedDateTime.getTimeInMillis()));

				} else {
					List list = calendarEntries;

					// A new entry is appended at the end; the list is not re-sorted before
					// sending.
					CalendarEntry calendarentry1 = new CalendarEntry(selectedDateTime.getTime(), eventState.getState() == 0);

					list.add(calendarentry1);
				}

				new FetchUnitTask(getApp(), new UnitLoadCallback(this, 6), calendarEntries).execute(new Void[0]);
				flag = true;
			}
		}
		else {
			flag = super.onOptionsItemSelected(menuitem);
		}

		return flag;
	}

	@Override
	public final void onResume() {

		super.onResume();
		// Each resume starts again from the current time, so unsaved picks are lost after the
		// activity is paused.
		selectedDateTime = new GregorianCalendar();
		getSupportActionBar().setTitle(R.string.add_event);

		try {
			calendarEntries = getUnit().getSwitchyService().getCalendarEntries();
			Collections.sort(calendarEntries);
		}
		catch (Exception exception) {
			// If loading fails, onBackPressed sets RESULT_CANCELED and finishes the activity.
			ExceptionsKt.displayToast(this, getString(R.string.could_not_find_calendar_entry));
			onBackPressed();
			return;
		}

		Bundle bundle = getIntent().getExtras();
		// Any extras at all switch to edit mode; the add path in CalendarActivity passes none.
		if (bundle != null) {

			getSupportActionBar().setTitle(R.string.edit_event);

			try {
				// The index comes from CalendarActivity's list. If this list is shorter, the catch
				// shows a toast and opens CalendarActivity. entry stays null, and updateState
				// still runs.
				entry = (CalendarEntry)calendarEntries.get(bundle.getInt("id"));
				selectedDateTime.setTimeInMillis(entry.getDateTime().getTime());
			}
			catch (IndexOutOfBoundsException exception) {
				ExceptionsKt.displayToast(this, getString(R.string.could_not_find_calendar_entry));

				startActivity(CalendarActivity.class, true);
			}
		}

		updateState();
	}

	public void showDatePicker(View view) {

		EditCalendarDateListener ecdl = new EditCalendarDateListener(this);

		DatePickerDialog datepickerdialog = new DatePickerDialog(
				this,
				ecdl,
				selectedDateTime.get(GregorianCalendar.YEAR),
				selectedDateTime.get(GregorianCalendar.MONTH),
				selectedDateTime.get(GregorianCalendar.DAY_OF_MONTH)
		);

		datepickerdialog.setTitle(R.string.enter_date);
		datepickerdialog.show();
	}

	public void showTimePicker(View view) {

		EditCalendarTimeListener ectl = new EditCalendarTimeListener(this);

		TimePickerDialog timepickerdialog = new TimePickerDialog(
				this,
				ectl,
				selectedDateTime.get(GregorianCalendar.HOUR_OF_DAY),
				selectedDateTime.get(GregorianCalendar.MINUTE),
				DateFormat.is24HourFormat(this)
		);

		timepickerdialog.setTitle(R.string.enter_time);
		timepickerdialog.show();
	}

	public final void updateState() {

		((TextView)findViewById(R.id.date)).setText(
			DateFormat.getDateFormat(this).format(selectedDateTime.getTime())
		);

		((TextView)findViewById(R.id.time)).setText(
			WorkManager.formatTime(this, selectedDateTime.getTime())
		);

		if (entry != null) {
			// onOff true shows state 0 and false shows state 1, the reverse of the mapping on
			// save. Because the pickers also call this method, they set the seek bar back to the
			// stored state.
			eventState.setState(!entry.isOnOff() ? 1 : 0);
		}
	}
}
