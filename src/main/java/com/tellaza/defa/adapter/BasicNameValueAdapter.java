/*
 * Abstract ArrayAdapter that shows BasicNameValuePair items as name/value rows. A pair named
 * "listview_header_item" is drawn as a section header that shows only its value. getItemViewType
 * and getViewTypeCount give the list two view types, and isEditable decides whether any row is
 * clickable.
 */
package com.tellaza.defa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tellaza.defa.activity.BaseActivity;
import com.lexus.comfortplus.R;

import org.apache.http.message.BasicNameValuePair;

@SuppressWarnings("rawtypes")
public abstract class BasicNameValueAdapter extends ArrayAdapter
{
	public BasicNameValueAdapter(BaseActivity parent)
	{
		super(parent, 0);
		
		this.isEditable = false;
	}

	public BasicNameValueAdapter(Context context, int resource)
	{
		super(context, resource);
	}
	
	public int getItemViewType(int position)
	{
		// Every item's name must be non-null, since equals is called on it.
		return (((BasicNameValuePair) getItem(position)).getName().equals(HEADER_ITEM_NAME)) ? HEADER_VIEW_TYPE : ELEMENT_VIEW_TYPE;
	}

	public int getViewTypeCount()
	{
		return 2;
	}

	public View getView(final int position, final View cv, final ViewGroup par)
	{
		// The convert view is ignored, and a fresh view is inflated for every row on every call.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (getItemViewType(position) == HEADER_VIEW_TYPE)
		{
			// The header layout's root must itself be a TextView, since it is cast directly.
			View res = inflater.inflate(R.layout.info_item_header, null);
			((TextView) res).setText(((BasicNameValuePair) getItem(position)).getValue());
			return res;
		}

		View view = inflater.inflate(R.layout.info_item, null);
		((TextView) view.findViewById(android.R.id.text1)).setText(((BasicNameValuePair) getItem(position)).getName());
		((TextView) view.findViewById(android.R.id.text2)).setText(((BasicNameValuePair) getItem(position)).getValue());
		return view;
	}

	/**
	 * Applies to every row alike, headers included; the BaseActivity constructor sets it to false
	 * and the field defaults to false otherwise.
	 */
	public boolean isEnabled(int position)
	{
		return isEditable;
	}

	private static final int HEADER_VIEW_TYPE = 0;
	private static final int ELEMENT_VIEW_TYPE = 1;
	private static final String HEADER_ITEM_NAME = "listview_header_item";
	
	public boolean isEditable;
}
