/*
 * Receives the time chosen in the dialog opened by EditCalendarEventActivity.showTimePicker. It
 * stores hour and minute in selectedDateTime, then refreshes the labels.
 */
package com.tellaza.defa.switchy.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.GregorianCalendar;

public final class EditCalendarTimeListener implements TimePickerDialog.OnTimeSetListener {

	public final EditCalendarEventActivity activity;

	public EditCalendarTimeListener(EditCalendarEventActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onTimeSet(TimePicker timePicker, int h, int m) {

		EditCalendarEventActivity ecea = this.activity;
		// HOUR_OF_DAY takes 0 to 23, whether the dialog shows 12- or 24-hour format.
		ecea.selectedDateTime.set(GregorianCalendar.HOUR_OF_DAY, h);
		ecea.selectedDateTime.set(GregorianCalendar.MINUTE, m);

		ecea.updateState();
	}
}
