/*
 * Receives the date chosen in the dialog opened by EditCalendarEventActivity.showDatePicker. It
 * writes year, month and day into the activity's selectedDateTime, then refreshes the labels.
 */
package com.tellaza.defa.switchy.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.GregorianCalendar;

public final class EditCalendarDateListener implements DatePickerDialog.OnDateSetListener {

	public final EditCalendarEventActivity activity;

	public EditCalendarDateListener(EditCalendarEventActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month, int day) {

		EditCalendarEventActivity ecea = activity;

		ecea.selectedDateTime.set(GregorianCalendar.YEAR, year);
		// The picker's month is zero-based, as Calendar.MONTH is, so it is stored unchanged.
		ecea.selectedDateTime.set(GregorianCalendar.MONTH, month);
		ecea.selectedDateTime.set(GregorianCalendar.DAY_OF_MONTH, day);

		ecea.updateState();
	}
}
