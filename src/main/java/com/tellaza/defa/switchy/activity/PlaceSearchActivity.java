/*
 * Searches places by text and lists the results. A search starts from searchAction or from the
 * keyboard's search key through SearchEditorActionListener. It runs UnitLocationSearchTask with
 * this activity as the TaskCallback. The callbacks show and hide a progress dialog and toast a
 * failure message. On success they put the result list into a UnitPlaceAdapter. Row taps go to
 * AccessoryInfoRowClickListener.
 */
package com.tellaza.defa.switchy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalsavo.link.model.weather.Place;
import com.tellaza.defa.pb1.activity.AccessoryInfoRowClickListener;
import com.tellaza.defa.switchy.adapter.UnitPlaceAdapter;
import com.tellaza.defa.task.TaskCallback;
import com.tellaza.defa.task.UnitLocationSearchTask;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.Iterator;

import com.tellaza.defa.utility.ExceptionsKt;

public class PlaceSearchActivity extends SwitchyActivity implements TaskCallback {

	public ListView listView;
	public EditText editText;
	/**
	 * The most recent successful search result, a raw list of Place.
	 */
	public java.util.ArrayList places;

	@Override
	public final void onBackPressed() {
		// Back and the home button both go through backToSettings.
		backToSettings();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(R.string.location);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.cabin_location_selection);

		listView = (ListView)findViewById(R.id.lv_cabin_loc);
		editText = (EditText)findViewById(R.id.edtxt_search);
		editText.setOnEditorActionListener(new SearchEditorActionListener(this));
		listView.setOnItemClickListener(new AccessoryInfoRowClickListener(this, 4));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {

		boolean flag;

		switch (menuItem.getItemId()) {
		default:
			flag = super.onOptionsItemSelected(menuItem);
			break;

		case android.R.id.home:
			backToSettings();
			flag = true;
			break;
		}

		return flag;
	}

	@Override
	public final void onTaskComplete() {
		ExceptionsKt.hideProgressDialog();
	}

	@Override
	public final void onTaskFail(String s) {
		ExceptionsKt.displayToast(this, s);
	}

	@Override
	public final void onTaskStart() {
		ExceptionsKt.showProgressDialog(this, getString(R.string.loading));
	}

	@Override
	public final void onTaskSuccess(Object obj) {

		// The task must deliver an ArrayList; any other type throws ClassCastException here.
		java.util.ArrayList arraylist = (java.util.ArrayList)obj;
		Place place;
		for (Iterator<Place> iterator = arraylist.iterator(); iterator.hasNext(); place.getName()) {
			place = iterator.next();
		}

		places = arraylist;
		UnitPlaceAdapter unitPlaceAdapter = new UnitPlaceAdapter();
		unitPlaceAdapter.itemList = arraylist;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		unitPlaceAdapter.inflater = (LayoutInflater)getSystemService("layout_inflater");
		listView.setAdapter(unitPlaceAdapter);
	}

	/**
	 * The text is passed exactly as typed, including an empty string.
	 */
	public void searchAction(View view) {
		(new UnitLocationSearchTask(getApp(), this, editText.getText().toString())).execute(new Void[0]);
	}
}
