/*
 * Shows the unit's last GPS fix on a Google map as a coloured marker with an accuracy circle and a
 * snippet holding an address and a relative time. onCreate asks for the map asynchronously when
 * Play services are available, and onMapReady stores it and wires up the location, info-window and
 * adapter callbacks. The refresh menu item starts a ReadGpsTask with a UnitLoadCallback of id 0.
 * On success that callback calls updateCoordinates, updateMarker, updateCameraPosition and
 * fetchAddressFromUnit, in that order. These methods share the map, marker, accuracyCircle,
 * unitPosition, accuracy and address fields. The drawing steps skip their work or only log until a
 * map and a valid fix exist.
 */
package com.tellaza.defa.pb1.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.tellaza.defa.utility.Data$Builder;

import com.zalsavo.link.model.pb1.GpsFix;
import com.tellaza.defa.pb1.adapter.InfoWindowAdapter;
import com.tellaza.defa.pb1.task.ReadGpsTask;
import com.tellaza.defa.task.FetchUnitTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lexus.comfortplus.R;

import java.util.Date;

import com.tellaza.defa.utility.ExceptionsKt;
import com.tellaza.defa.utility.ResultKt;

public class MapActivity extends PB1Activity implements
	GoogleMap.OnInfoWindowClickListener,
	OnMapReadyCallback,
	GoogleMap.OnMapLoadedCallback {

	/**
	 * Set in onMapReady; updateMarker and updateCameraPosition skip their work while it is null.
	 */
	public GoogleMap map;
	/**
	 * Created by the first updateMarker that sees a valid fix and reused afterwards, so its title
	 * is fixed when it is created; updateSnippet dereferences it.
	 */
	public Marker marker;
	public Circle accuracyCircle;
	/**
	 * Stays null until a valid fix is read; onTaskSuccess in UnitLoadCallback checks it to decide
	 * whether the map can be drawn.
	 */
	public LatLng unitPosition;
	/**
	 * Fix accuracy, used unchanged as the accuracy circle radius, which Google Maps takes in
	 * meters.
	 */
	public int accuracy = 0;
	/**
	 * First line of the marker snippet; set to the unavailable-address string when the address
	 * task cannot be started.
	 */
	public String address = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.finder_feature_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The Play services result picks the screen. On failure the map is hidden and the error
		// text shown. If no resolution dialog exists, the whole layout is replaced by the
		// missing-services screen.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		setContentView(R.layout.finder_activity);
		if (result == ConnectionResult.SUCCESS) {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			// The map arrives later through onMapReady.
			mapFragment.getMapAsync(this);
		} else {
			findViewById(R.id.map).setVisibility(View.GONE);
			findViewById(R.id.error_message).setVisibility(View.VISIBLE);
			Dialog d = GooglePlayServicesUtil.getErrorDialog(result, this, 0);
			if (d != null) {
				d.show();
			} else {
				setContentView(R.layout.gms_missing);
			}
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pb1_finder, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				animateBack();
				return true;
			case R.id.refresh:
				// Id 0 sends the task's start, success, failure and authentication callbacks to
				// this activity's branches in UnitLoadCallback.
				new ReadGpsTask(getApp(), getUnit(),
						new UnitLoadCallback(this, 0), 0).execute();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final void onBackPressed() {
		finish();
		animateBack();
		super.onBackPressed();
	}

	@Override
	public void onMapLoaded() {}

	@Override
	public final void onMapReady(GoogleMap map) {
		// The map must be stored before the permission check, because both permission callbacks
		// call setMyLocationEnabled on this field.
		this.map = map;

		this.checkDeviceLocationPermission();

		this.map.setOnMapLoadedCallback(this);

		UiSettings settings = this.map.getUiSettings();
		settings.setMyLocationButtonEnabled(true);

		this.map.setOnInfoWindowClickListener(this);
		InfoWindowAdapter adapter = new InfoWindowAdapter();
		adapter.context = this;
		this.map.setInfoWindowAdapter(adapter);
	}
	
    @Override
    public final void locationPermissionAccepted() {
    	super.locationPermissionAccepted();
	    //noinspection MissingPermission
	    this.map.setMyLocationEnabled(true);
	}
    
    @Override
	public final void locationPermissionAlreadyEnabled() {
    	super.locationPermissionAlreadyEnabled();
    	//noinspection MissingPermission
	    this.map.setMyLocationEnabled(true);
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// The unit's info window opens its location data, from where it can be shared.
		startActivity(new Intent(this, GpsStatusActivity.class));
		animateForward();
	}

	/**
	 * Fetches the address for the coordinates of the unit
	 */
	public final void fetchAddressFromUnit() {
		try {
			// An exception while creating or starting the task falls back to the
			// unavailable-address text and refreshes the snippet at once.
			FetchUnitTask task = new FetchUnitTask(getApp(), this.unitPosition,
					new Data$Builder(this, 25));
			task.execute();
		} catch (Exception e) {
			ExceptionsKt.displayToast(getApp(), e.getMessage());
			this.address = getString(R.string.address_unavailable);
			updateSnippet();
		}
	}

	/**
	 * Updates the geolocation variables
	 */
	public final void updateCoordinates() {
		try {
			GpsFix gpsFix = getUnit().getPB1Service().getGpsFix();
			// An absent or invalid fix keeps the previous position and accuracy, so unitPosition
			// stays null only when no valid fix was ever read.
			if (gpsFix != null && gpsFix.isFixValid()) {
				this.unitPosition = new LatLng(gpsFix.getLatitude(), gpsFix.getLongitude());
				this.accuracy = gpsFix.getAccuracy();
			}
		} catch (Exception e) {
			Log.e(MapActivity.class.getName(), e.getLocalizedMessage());
		}
	}

	/**
	 * Updates the map marker
	 */
	public final void updateMarker() {
		if (this.map != null) {
			try {
				if (getUnit().getPB1Service().getGpsFix().isFixValid()) {
					BitmapDescriptor marker;

					// hue of the default marker
					float orientation;
					// Hue 270 is the marker colour for a recent fix; hue 0 is red.
					orientation = 270;

					// if last update was older than 5 mins, use the red marker
					long currentTime = new Date().getTime();
					long fixTimestamp = getUnit().getPB1Service().getGpsFix().getTimestamp().getTime();
					// Example: a fix taken 6 minutes ago gives a difference of 360000 ms, which is
					// above the 300000 ms limit, so hue 0 is used.
					if (currentTime - fixTimestamp > 5 * (60 * 1000)) {
						orientation = 0;
					}

					marker = BitmapDescriptorFactory.defaultMarker(orientation);

					if (this.marker == null) {
						String markerTitle = getUnit().getUnitService().getUnitInfo().getAlias();
						// A null or blank alias falls back to the unit id as the marker title.
						if (markerTitle == null || markerTitle.trim().equals("")) {
							markerTitle = getUnit().getUnitService().getUnitInfo().getUnitId().toString();
						}

						MarkerOptions mo = new MarkerOptions().title(markerTitle).position(this.unitPosition).icon(marker);
						this.marker = this.map.addMarker(mo);
					} else {
						this.marker.setPosition(this.unitPosition);
						this.marker.setIcon(marker);
					}
					// Like the marker, the circle is built once and afterwards only moved and
					// resized.
					if (this.accuracyCircle == null) {
						CircleOptions co = new CircleOptions()
								.fillColor(getResources().getColor(R.color.proximity_fill))
								.strokeColor(getResources().getColor(R.color.proximity_stroke))
								.strokeWidth(10F)
								.center(unitPosition)
								.radius(accuracy);
						this.accuracyCircle = this.map.addCircle(co);
					} else {
						this.accuracyCircle.setRadius(accuracy);
						this.accuracyCircle.setCenter(unitPosition);
					}
					// Runs last so that the snippet is set on the marker that was just created or
					// moved.
					updateSnippet();
				}
			} catch (Exception e) {
				Log.e(MapActivity.class.getName(), "Could not update the map marker", e);
			}
		}
	}

	/**
	 * Updates the camera position of the map
	 */
	public final void updateCameraPosition() {
		if (unitPosition != null && this.map != null) {

			LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();			
			/*
			 * The bounds span around the unit is derived from the physical
			 * width of the screen, so the unit marker stays centered.
			 */
			
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			float dpiX = metrics.xdpi;
			float widthPixels = metrics.widthPixels;
			float widthCent = widthPixels / dpiX * 2.54F; // width of screen in centimeters
			// Screen width in centimeters times 150. Example: 1080 px at 420 dpi is about 2.57 in,
			// or 6.53 cm, which gives 979. The two points below then use offsets of -489 and 489,
			// because integer division truncates both halves.
			int metersPerPixel = (int) (widthCent * 15000.0F / 100.0F);
			
			boundsBuilder.include(ResultKt.getLatLngWithOffset(unitPosition, -metersPerPixel / 2));
			boundsBuilder.include(ResultKt.getLatLngWithOffset(unitPosition, metersPerPixel / 2));
			
			// Padding 0 fits the built bounds to the edges of the map.
			this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 0));

		}
	}

	/**
	 * Updates the info window snippet with last update information
	 */
	public final void updateSnippet() {
		try {
			if (getUnit().getPB1Service().getGpsFix().isFixValid()) {
				long fixTimestamp = getUnit().getPB1Service().getGpsFix().getTimestamp().getTime();
				// Span from the fix time to now, shown on the second line of the snippet.
				String relative  = (String) DateUtils.getRelativeTimeSpanString(fixTimestamp);

				this.marker.setSnippet(this.address + "\n" + relative);

				// An info window that is already open is shown again so that it redraws with the
				// new snippet.
				if (this.marker.isInfoWindowShown()) {
					this.marker.showInfoWindow();
				}
			}
		} catch (Exception e) {
			// Exceptions whose message is null are swallowed with no log entry.
			if (e.getMessage() != null)
				Log.e("com.tellaza.defa.pb1.activity.MapActivity", e.getMessage());
		}
	}

}
