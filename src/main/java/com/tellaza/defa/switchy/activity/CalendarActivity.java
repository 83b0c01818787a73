/*
 * Shows the switchy unit's calendar entries as a sorted list. The list is rebuilt on every resume
 * and when the edit screen returns RESULT_OK. Tapping a row opens EditCalendarEventActivity with
 * the row position as "id". The add menu item opens it with no extras. A long press starts an
 * action mode in which the adapter's selection marks rows. Delete keeps only the unselected
 * entries and passes them to FetchUnitTask with a Store callback. Each reload replaces the
 * adapter, so selection state never outlives a reload.
 */
package com.tellaza.defa.switchy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalsavo.link.model.CalendarEntry;
import com.tellaza.defa.switchy.adapter.CalendarAdapter;
import com.tellaza.defa.task.FetchUnitTask;
import com.tellaza.defa.utility.Store;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tellaza.defa.utility.ExceptionsKt;

public class CalendarActivity extends SwitchyActivity implements ActionMode.Callback, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the entries last loaded from the unit, or the reduced list after a delete.
	 */
	public List calendarEntries = new ArrayList();

	public ListView listView;
	public CalendarAdapter adapter;
	public ActionMode actionMode;

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		switch (item.getItemId()) {

		case R.id.delete:

			// Counts only true values, so a key stored as false does not count as a selection.
			int checkedCount = 0;
			CalendarAdapter adapter = this.adapter;

			for (int i = 0; i < adapter.selection.size(); i++) {
				if (adapter.selection.valueAt(i)) {
					checkedCount++;
				}
			}

			if (checkedCount > 0) {

				List list = new ArrayList();

				// Walks every adapter position and keeps the rows that are not selected. For
				// example, with 4 entries and position 1 selected, the new list holds positions 0,
				// 2 and 3.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (!adapter.selection.get(i, false)) {
						list.add((CalendarEntry)adapter.getItem(i));
					}
				}

				// The reduced list goes to the task as the complete set of entries, not as a list
				// of deletions.
				calendarEntries = list;
				(new FetchUnitTask(getApp(), new Store(this, 3), calendarEntries)).execute(new Void[0]);
			}
			else {
				// With nothing selected, Delete only closes the action mode, which runs
				// onDestroyActionMode.
				mode.finish();
			}

			return true;
		}

		return false;
	}

	@Override
	public final void onActivityResult(int i, int j, Intent intent) {
		super.onActivityResult(i, j, intent);
		if (j == Activity.RESULT_OK) {
			reloadDataFromAPI();
		}
	}

	@Override
	public final void onBackPressed() {
		startActivity(SwitchyDashboardActivity.class, true);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_activity);
		getSupportActionBar().setTitle(R.string.calendar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listView = (ListView)findViewById(R.id.calendar_list);
		listView.setEmptyView(findViewById(R.id.calendar_list_no_events_layout));
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		getMenuInflater().inflate(R.menu.cab_delete_from_list, menu);
		return true;
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {

		(getMenuInflater()).inflate(R.menu.switchy_calendar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// Clears selection mode and marks, and nulls actionMode so the next long press can start a
		// new action mode.
		adapter.selectionMode = false;
		adapter.selection = new SparseBooleanArray();
		adapter.notifyDataSetChanged();
		actionMode = null;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int entry, long l) {
		Intent intent = new Intent(this, EditCalendarEventActivity.class);
		// The position is an index into the sorted list. The edit screen sorts its own copy and
		// looks up this index there, so both lists must sort the same way.
		intent.putExtra("id", entry);
		startActivityForResult(intent, 1);
		animateForward();
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterView, View view, int entry, long l) {

		boolean flag;
		// While an action mode is already open, returns false so the long press is not consumed.
		if (actionMode != null) {
			flag = false;
		}
		else {

			CalendarAdapter adapter = this.adapter;
			adapter.selectionMode = true;
			adapter.notifyDataSetChanged();

			// Marks the pressed position as the first selected row.
			adapter.selection.put(entry, true);
			adapter.notifyDataSetChanged();

			actionMode = startActionMode(this);
			this.adapter.notifyDataSetChanged();
			flag = true;
		}

		return flag;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {

		switch (menuItem.getItemId()) {

			default:
				return super.onOptionsItemSelected(menuItem);

			case R.id.add:
				// Caps the list at six entries. A missing adapter is treated like a full list. The
				// format call puts 6 into the message.
				if (listView.getAdapter() == null || listView.getAdapter().getCount() >= 6) {
					Object aobj[] = new Object[1];
					aobj[0] = Integer.valueOf(6);
					ExceptionsKt.displayToast(this, String.format(getString(R.string.maximum_calendar_entries), aobj));
				}
				else {

					Intent intent1 = new Intent(this, EditCalendarEventActivity.class);
					startActivityForResult(intent1, 0);
					animateForward();
				}

				// After handling add, still returns the result of the superclass.
				return super.onOptionsItemSelected(menuItem);

			case android.R.id.home:
				startActivity(SwitchyDashboardActivity.class, true);
				return true;
		}
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		mode.setTitle(R.string.select_calendar_events_to_clear);
		return true;
	}

	@Override
	public final void onResume() {
		super.onResume();
		reloadDataFromAPI();
	}

	public final void reloadDataFromAPI() {

		try {
			// getUnit returns null when the unit is not a SwitchyUnit. The resulting exception
			// lands in the catch below, which shows an empty list.
			calendarEntries = getUnit().getSwitchyService().getCalendarEntries();
			Collections.sort(calendarEntries);
			// The menu is refreshed only when loading succeeds.
			invalidateOptionsMenu();
		}
		catch (Exception e) {
			calendarEntries = new ArrayList();
		}

		// Each reload starts with a fresh adapter, selection mode off and no selected rows.
		CalendarAdapter adapter = new CalendarAdapter(this, 0, calendarEntries);
		adapter.selectionMode = false;
		adapter.selection = new SparseBooleanArray();
		this.adapter = adapter;

		listView.setAdapter(adapter);
	}
}
