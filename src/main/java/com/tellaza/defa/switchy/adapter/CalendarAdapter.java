/*
 * Renders CalendarEntry items as rows showing the date, the time, an in or away state and an
 * optional checkbox. Each row caches its views in a CalendarAdapter$ViewHolder kept in the row
 * tag. Checked state is read from selection by position, and checkbox changes go to a
 * TriggerCheckedListener built with this adapter and the position. selection must be assigned
 * before the list is drawn, since getView reads it unconditionally.
 */
package com.tellaza.defa.switchy.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tellaza.defa.utility.WorkManager;

import com.zalsavo.link.model.CalendarEntry;
import com.tellaza.defa.pb1.adapter.TriggerCheckedListener;
import com.lexus.comfortplus.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Base Adapter for calendar entry list, using CalendarAdapter$ViewHolder.
 *
 */
public final class CalendarAdapter extends ArrayAdapter<CalendarEntry> {

	/* Selection state of entries, keyed by their index. */
	public SparseBooleanArray selection;
	/**
	 * When false the checkboxes are GONE, but their checked state is still restored from
	 * selection.
	 */
	public boolean selectionMode;

	/**
	 * Main constructor.
	 */
	public CalendarAdapter(Context context, int resource, List<CalendarEntry> itemList) {
		super(context, resource, itemList);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CalendarAdapter$ViewHolder viewHolder;

		/* Initialize row and view holder. */
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.calendar_list_item, null);
			viewHolder = new CalendarAdapter$ViewHolder();
			viewHolder.date = convertView.findViewById(R.id.date);
			viewHolder.time = convertView.findViewById(R.id.time);
			viewHolder.state = convertView.findViewById(R.id.state);
			viewHolder.selected = convertView.findViewById(R.id.checkbox);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row always came through the branch above, so its tag holds a holder.
			viewHolder = (CalendarAdapter$ViewHolder) convertView.getTag();
		}

		/* Get entry and set values in view holder. */
		CalendarEntry entry = getItem(position);

		String day = new SimpleDateFormat("EEEE").format(entry.getDateTime());
		// Capitalises the first letter and lowercases the rest of the weekday name, e.g. "monday"
		// becomes "Monday".
		day = day.substring(0, 1).toUpperCase() + day.substring(1).toLowerCase();
		// Joins the weekday, a comma and the default locale's long date form.
		String dateSTR = new StringBuilder().append(day).append(", ")
				.append(DateFormat.getDateInstance(DateFormat.LONG).format(entry.getDateTime()))
				.toString();
		viewHolder.date.setText(dateSTR);
		viewHolder.time.setText(WorkManager.formatTime(getContext(), entry.getDateTime()));
		viewHolder.state.setText(entry.isOnOff() ? getContext().getString(R.string.in) : getContext().getString(R.string.away));
		viewHolder.selected.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

		// Clearing the listener first keeps setChecked on a recycled row from firing the old row's
		// listener and changing selection for the wrong position.
		viewHolder.selected.setOnCheckedChangeListener(null);
		// Positions missing from selection show as unchecked.
		viewHolder.selected.setChecked(selection.get(position, false));
		// A fresh listener binds the current position, since the row may have been used for
		// another one.
		TriggerCheckedListener onCheckListener = new TriggerCheckedListener(this, position, 1);
		viewHolder.selected.setOnCheckedChangeListener(onCheckListener);

		return convertView;
	}
}
