/*
 * Binds Alert objects into alert_row rows, with an optional selection mode. getView reuses rows
 * through a ViewHolder kept as the view tag. It looks up the alert's kind string in the static
 * imageForKind table to get the row icon and feature label. It then shows either a selection
 * checkbox or a severity icon, depending on selectMode. In selection mode each checkbox gets an
 * AlertListAdapterCheckListener with classId 0, which adds or removes the alert in selectedItems,
 * so selectMode and selectedItems are the state shared with that listener.
 */
package com.tellaza.defa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellaza.defa.utility.WorkManager;

import com.zalsavo.link.model.Alert;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class AlertListAdapter extends ArrayAdapter
{
	/**
	 * Maps an alert kind string to its KindParams; e.g. "sensor_lost" gives icon_sensor and
	 * sensor_category_title. A kind missing from the table gets no icon and an empty label in
	 * getView.
	 */
	public static final HashMap imageForKind = new HashMap();

	static
	{
		imageForKind.put("mains_pwr_lost", new KindParams(R.drawable.icon_mains_pwr_lost, R.string.general_feature_name));
		imageForKind.put("mains_pwr_restored", new KindParams(R.drawable.icon_mains_pwr_restored, R.string.general_feature_name));
		imageForKind.put("batt_lvl_critical", new KindParams(R.drawable.icon_batt_lvl_critical, R.string.general_feature_name));
		imageForKind.put("batt_lvl_normal", new KindParams(R.drawable.icon_batt_lvl_normal, R.string.general_feature_name));
		imageForKind.put("batt_failure", new KindParams(R.drawable.icon_batt_lvl_normal, R.string.general_feature_name));
		imageForKind.put("general_purpose_alarm", new KindParams(R.drawable.icon_intruder_alert, R.string.general_feature_name));
		
		imageForKind.put("temp_low", new KindParams(R.drawable.icon_temp_high, R.string.heating_feature_name));
		imageForKind.put("temp_normal", new KindParams(R.drawable.icon_temp_normal, R.string.heating_feature_name));
		imageForKind.put("temp_high", new KindParams(R.drawable.icon_temp_high, R.string.heating_feature_name));
		
		imageForKind.put("wup_std", new KindParams(R.drawable.icon_warmup_active, R.string.warmup_feature_name));
		imageForKind.put("wup_futuraII", new KindParams(R.drawable.icon_warmup_inactive, R.string.warmup_feature_name));
		
		imageForKind.put("sec_std", new KindParams(R.drawable.icon_security_active, R.string.security_feature_name));
		imageForKind.put("intrusion", new KindParams(R.drawable.icon_intruder_alert, R.string.general_feature_name));
		
		imageForKind.put("sensor_lost", new KindParams(R.drawable.icon_sensor, R.string.sensor_category_title));
		imageForKind.put("sensor_restored", new KindParams(R.drawable.icon_sensor, R.string.sensor_category_title));
		imageForKind.put("smoke_triggered", new KindParams(R.drawable.icon_smoke, R.string.smoke_category_title));
		imageForKind.put("smoke_test_triggered", new KindParams(R.drawable.icon_smoke, R.string.smoke_category_title));
		imageForKind.put("sensor_batt_lvl_critical", new KindParams(R.drawable.icon_batt_lvl_critical, R.string.sensor_category_title));
	}

	/**
	 * The list is handed to ArrayAdapter; alert_row is also the layout getView inflates by itself.
	 */
	public AlertListAdapter(final Context c, List lst)
	{
		super(c, R.layout.alert_row, lst);
	}
	
	public View getView(final int position, View cv, final ViewGroup par)
	{
		final View view;
		
		// Each item is cast to Alert, so the list may hold only Alert objects.
		final Alert comp = (Alert) getItem(position);
		final ViewHolder holder;
		
		// A row is inflated only when no convert view is given; its child lookups are done once
		// and cached in a ViewHolder set as the tag, and reused rows read that holder back.
		if (cv == null)
		{
			view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_row, null);
			
			holder = new ViewHolder();
	        holder.text = (TextView) view.findViewById(R.id.headline_textview);
	        holder.body = (TextView) view.findViewById(R.id.subheadline_textview);
	        holder.timeStamp = (TextView) view.findViewById(R.id.alert_timestamp_textview);
	        holder.severity_icon = (ImageView) view.findViewById(R.id.severity_icon_imgbtn);
	        holder.rowIcon = (ImageView) view.findViewById(R.id.alert_image);
	        holder.checkbox = (CheckBox) view.findViewById(R.id.alert_chk);
	        holder.kindText = (TextView) view.findViewById(R.id.kind_text);
	        view.setTag(holder);
		}
		else
		{
			view = cv;
			holder = (ViewHolder) view.getTag();
		}
        
		// Both branches set the icon and the label, so a recycled row never keeps the previous
		// alert's kind; an unknown kind clears both.
		if ((KindParams) imageForKind.get(comp.getKind()) != null)
        {
	        final int imageRes = ((KindParams) imageForKind.get(comp.getKind())).imageRes;
	        final int textRes = ((KindParams) imageForKind.get(comp.getKind())).textRes;
        	
	        holder.rowIcon.setImageResource(imageRes);
	        holder.kindText.setText(textRes);
        }
        else
        {
        	holder.rowIcon.setImageDrawable(null);
        	holder.kindText.setText("");
        }

		if (selectMode)
		{
			// In select mode the row itself is disabled and the checkbox takes the place of the
			// severity icon.
			view.setEnabled(false);
			holder.checkbox.setVisibility(View.VISIBLE);
			holder.severity_icon.setVisibility(View.GONE);
			
			// The old listener is removed before setChecked; otherwise restoring a recycled row's
			// state would fire the previous alert's listener and add or remove that alert in
			// selectedItems.
			holder.checkbox.setOnCheckedChangeListener(null);
			// The check state is read from selectedItems, so it survives scrolling and row reuse.
			holder.checkbox.setChecked(selectedItems.contains(comp));
			holder.checkbox.setOnCheckedChangeListener(new AlertListAdapterCheckListener(this, 0, comp));
		}
		else
		{
			holder.checkbox.setVisibility(View.GONE);
			holder.severity_icon.setVisibility(View.VISIBLE);
			holder.severity_icon.setBackgroundResource(comp.isEmergency() ? R.drawable.alert_red_icon : R.drawable.alert_yellow_icon);
			holder.severity_icon.setContentDescription(comp.isEmergency() ? "Emergency alert" : "General alert");
			// Re-enabled here because a recycled row may have been disabled while in select mode.
			view.setEnabled(true);
		}

		// A null headline shows an empty text, still styled by the read state.
		holder.text.setText(comp.getHeadline() != null ? comp.getHeadline() : "");
		// Read and unread alerts differ only in the headline's text appearance.
		if (comp.isRead())
		{
			holder.text.setTextAppearance(getContext(), R.style.alert_read);
		}
		else
		{
			holder.text.setTextAppearance(getContext(), R.style.alert_unread);
		}
		
		holder.body.setText(comp.getBody());

		holder.timeStamp.setText(WorkManager.formatTimeAndDate(getContext(), comp.getTimestamp()));
		holder.timeStamp.setTextColor(getContext().getResources().getColor(R.color.light_orange));
		
		return view;
	}
	
	/**
	 * Alerts checked in select mode; AlertListAdapterCheckListener adds and removes entries, and
	 * contains and remove compare by Alert equality.
	 */
	public ArrayList selectedItems = new ArrayList();
	
	/**
	 * Read only at bind time, so after it changes, rows already on screen keep the old mode until
	 * they are bound again, e.g. after notifyDataSetChanged.
	 */
	public boolean selectMode = false;
}
