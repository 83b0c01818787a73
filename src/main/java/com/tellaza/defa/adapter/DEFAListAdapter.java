/*
 * A single ArrayAdapter that renders one of several list kinds, chosen by classId when the adapter
 * is built. In getView, 0 means ListItem rows, 1 TriggerAdapter$Trigger check rows, 2
 * AccessoryInfoItem rows and footers, and any other value NotificationListItem settings rows.
 * getItemViewType, getViewTypeCount, isEnabled and getView each branch on classId. For kinds 0, 2
 * and 3 the view type follows the item's type, so the recycler hands back convert views of
 * matching layout. Only the (Context, ArrayList) constructor fills layoutInflater, which every
 * getView branch inflates through.
 */
package com.tellaza.defa.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellaza.defa.utility.Toolbar$4;
import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;

import com.tellaza.defa.model.AccessoryInfoItem;
import com.tellaza.defa.model.ListItem;
import com.tellaza.defa.model.NotificationListItem;
import com.tellaza.defa.pb1.adapter.TriggerCheckedListener;
import com.tellaza.defa.pb1.adapter.TriggerAdapter$Trigger;
import com.tellaza.defa.switchy.activity.SwitchyNotificationSettingsActivity;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public final class DEFAListAdapter extends ArrayAdapter
{
	/**
	 * Kind 0, ListItem rows; the only constructor here that sets layoutInflater.
	 */
	public DEFAListAdapter(Context c, ArrayList objects)
	{
		super(c, R.layout.accessory_info_row, objects);
		
		this.classId = 0;
		
		this.layoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The caller picks the kind; layoutInflater stays null unless assigned through the public
	 * field before getView runs.
	 */
	public DEFAListAdapter(Context c, int textResId, List objects, int classId)
	{
		super(c, textResId, objects);

		this.classId = classId;
	}

	/**
	 * Kind 1, the trigger list, starting with no items.
	 */
	public DEFAListAdapter(Context context, int textViewResourceId)
	{
		super(context, textViewResourceId);

		this.classId = 1;
	}

	/**
	 * Collects items with isActive set, in adapter order; every item must be a
	 * TriggerAdapter$Trigger or the cast throws ClassCastException, and an empty adapter yields an
	 * empty list.
	 */
	public ArrayList getActiveTriggers()
	{
		ArrayList arrayList = new ArrayList();
		
		for (int i = 0; i < getCount(); i++)
		{
			if (((TriggerAdapter$Trigger) getItem(i)).isActive)
			{
				arrayList.add((TriggerAdapter$Trigger) getItem(i));
			}
		}
		
		return arrayList;
	}

	/**
	 * Kinds 0, 2 and 3 map the item's type through Fragment$$ExternalSyntheticOutline0.ordinal,
	 * and the result must lie in 0..getViewTypeCount()-1 for the same kind, as the Adapter
	 * contract requires; other kinds keep ArrayAdapter's single type.
	 */
	public int getItemViewType(int position)
	{
		final int classId = this.classId;
		
		if (classId != 0)
		{
			if (classId != 1)
			{
				if (classId != 2)
				{
					if (classId != 3)
					{
						return super.getItemViewType(position);
					}
					else
					{
						return Fragment$$ExternalSyntheticOutline0.ordinal(((NotificationListItem) getItem(position)).type);
					}
				}
				else
				{
					return Fragment$$ExternalSyntheticOutline0.ordinal(((AccessoryInfoItem) getItem(position)).type);
				}
			}

			return super.getItemViewType(position);
		}
		else
		{
			return Fragment$$ExternalSyntheticOutline0.ordinal(((ListItem) getItem(position)).type);
		}
	}

	/**
	 * Pairs with getItemViewType: kind 0 counts values(4), kinds 2 and 3 count values(3), others
	 * use the default.
	 */
	public int getViewTypeCount()
	{
		final int classId = this.classId;

		if (classId != 0)
		{
			if (classId != 1)
			{
				if (classId != 2)
				{
					if (classId != 3)
					{
						return super.getViewTypeCount();
					}
					else
					{
						return Fragment$$ExternalSyntheticOutline0.values(3).length;
					}
				}
				else
				{
					return Fragment$$ExternalSyntheticOutline0.values(3).length;
				}
			}

			return super.getViewTypeCount();
		}
		else
		{
			return Fragment$$ExternalSyntheticOutline0.values(4).length;
		}
	}

	/**
	 * Kind 0 rows are clickable when they carry an intent or a listener, e.g. a ListItem with both
	 * null is disabled; kind 2 rows are clickable when onSelect is set; other kinds keep the
	 * default.
	 */
	public boolean isEnabled(int position)
	{
		final int clazz = this.classId;

		if (clazz != 0)
		{
			if (clazz != 1)
			{
				if (clazz != 2)
				{
					return super.isEnabled(position);
				}
				else
				{
					return ((AccessoryInfoItem) getItem(position)).onSelect != null;
				}
			}

			return super.isEnabled(position);
		}
		else
		{
			return !(((ListItem) getItem(position)).onSelectIntent == null && ((ListItem) getItem(position)).onSelectListener == null);
		}
	}

	public View getView(final int position, final View cv, final ViewGroup par)
	{
		final int clazz = this.classId;
		final View view;

		if (clazz != 0)
		{
			if (clazz != 1)
			{
				// Every classId other than 0, 1 and 2 lands here, 3 included.
				if (clazz != 2) /** Notification settings **/
				{
					NotificationListItem item = ((NotificationListItem) getItem(position));

					int type = item.type;
					final LayoutInflater inflater = layoutInflater;

					// Type 1 is a checkbox row that reuses the convert view; header (2) and footer
					// (3) rows are inflated fresh on each call.
					if (type == 1)
					{
						if (cv == null)
						{
							view = inflater.inflate(R.layout.notification_settings_item, null);
						}
						else
						{
							view = cv;
						}

						final TextView subtitleTextView = ((TextView) view.findViewById(R.id.notification_settings_item_subtitle));
						// Hidden first so a recycled row does not keep a previous item's subtitle;
						// it is shown again below only when item.subtitle is non-null.
						subtitleTextView.setVisibility(View.GONE);

						final TextView titleTextView = ((TextView) view.findViewById(R.id.notification_settings_item_title));
						titleTextView.setText(item.title);

						final CheckBox alertItemCheckBox = ((CheckBox) view.findViewById(R.id.notification_settings_item_checkbox));
						alertItemCheckBox.setEnabled(item.enabled);

						// Detaching the old listener before setChecked keeps a recycled row from
						// reporting the new item's state to the previous item's listener.
						alertItemCheckBox.setOnCheckedChangeListener(null);

						final Boolean isChecked = item.isChecked;

						if (isChecked != null)
						{
							alertItemCheckBox.setChecked(isChecked.booleanValue());
						}
						else
						{
							// With no checked value the box is disabled and its checked state is
							// left untouched.
							alertItemCheckBox.setEnabled(false);
						}

						alertItemCheckBox.setTag(item.tag);
						
						final SwitchyNotificationSettingsActivity checkedChangeListener = item.listener;

						if (checkedChangeListener != null)
						{
							alertItemCheckBox.setOnCheckedChangeListener(checkedChangeListener);
						}

						final ImageView icon = (ImageView) view.findViewById(R.id.notification_settings_item_severity_icon);

						if (item.iconResource != null)
						{
							icon.setVisibility(View.VISIBLE);
							icon.setImageResource(item.iconResource);
						}
						else
						{
							icon.setVisibility(View.GONE);
						}

						final String subtitle = item.subtitle;

						if (subtitle != null)
						{
							subtitleTextView.setVisibility(View.VISIBLE);
							subtitleTextView.setText(subtitle);
						}
					}
					else if (type == 2)
					{
						view = inflater.inflate(R.layout.notification_settings_header, null);
						((TextView) view.findViewById(R.id.notification_settings_header_title)).setText(item.title);
					}
					else if (type == 3)
					{
						view = inflater.inflate(R.layout.notification_settings_footer, null);
						((TextView) view.findViewById(R.id.notification_settings_footer_text)).setText(item.title);
					}
					else
					{
						// Any other type returns the convert view as it was passed in.
						view = cv;
					}
				}
				else /** Accessory info **/
				{
					final AccessoryInfoItem item = ((AccessoryInfoItem) getItem(position));

					// A view is inflated only when there is no convert view, footer for type 2 and
					// row for type 3; otherwise the recycler supplies a view of the same type.
					if (cv == null)
					{
						final int type = item.type; /* Row or footer */
						final LayoutInflater inflater = layoutInflater;

						if (type == 2)
						{
							view = inflater.inflate(R.layout.accessory_info_footer, null);
						}
						else if (type == 3)
						{
							view = inflater.inflate(R.layout.accessory_info_row, null);
						}
						else
						{
							view = cv;
						}
					}
					else
					{
						view = cv;
					}
					
					final int type = item.type;
					// item.text serves as the footer text for type 2 and as the row title for type
					// 3.
					final String footerText = item.text;
					
					if (type == 2) /** Footer **/
					{
						((TextView) view.findViewById(R.id.footer_text)).setText(footerText);
					}
					else if (type == 3) /** Row **/
					{
						final TextView title = ((TextView) view.findViewById(R.id.row_title));
						final TextView detail = ((TextView) view.findViewById(R.id.row_detail));
						final ImageView select = ((ImageView) view.findViewById(R.id.right_image));
						
						title.setText(footerText);

						detail.setText(item.detail);
						
						final Integer image = item.rightImageResource;
						
						// The image is set only when present. Otherwise right_image is
						// cleared.
						if (image != null)
						{
							select.setImageResource(image.intValue());
						}
						else
						{
							select.setImageDrawable(null);
						}
					}
				}
			}
			else /** Trigger **/
			{
				// Trigger rows are inflated on every call and never reuse cv, so each new view
				// starts with no check listener.
				view = ((LayoutInflater) layoutInflater).inflate(R.layout.trigger_list_item, null);
				
				final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
				
				view.setOnClickListener(new Toolbar$4(checkBox, 3));
				
				((TextView) view.findViewById(R.id.title)).setText(getContext().getString(((TriggerAdapter$Trigger) getItem(position)).stringResource));
				((ImageView) view.findViewById(R.id.icon)).setImageResource(((TriggerAdapter$Trigger) getItem(position)).iconResource);

				// The checked state is set before the listener is attached, so drawing a row does
				// not fire TriggerCheckedListener, which receives this adapter and the row
				// position.
				checkBox.setChecked(((TriggerAdapter$Trigger) getItem(position)).isActive);
				checkBox.setOnCheckedChangeListener(new TriggerCheckedListener(this, position, 0));
			}
		}
		else /** List items **/
		{
			final ListItem item = (ListItem) getItem(position);
			
			// The layout follows the item type: row 3, detail row 4, footer 2, header 1; any other
			// type falls back to the convert view.
			if (cv == null)
			{
				final int type = item.type;
				final LayoutInflater inflater = layoutInflater;
				
				if (type == 3)
				{
					view = inflater.inflate(R.layout.list_item_row, null);
				}
				else if (type == 4)
				{
					view = inflater.inflate(R.layout.list_item_detail_row, null);
				}
				else if (type == 2)
				{
					view = inflater.inflate(R.layout.list_item_footer, null);
				}
				else if (type == 1)
				{
					view = inflater.inflate(R.layout.list_item_header, null);
				}
				else
				{
					view = cv;
				}
			}
			else
			{
				view = cv;
			}
			
			/* Set the item data. */
			final int type = item.type;

			if (type == 1)
			{
				((TextView) view.findViewById(R.id.title)).setText(item.text);
			}
			else if (type == 3 || type == 4)
			{
				final TextView titleView = ((TextView) view.findViewById(R.id.title));
				
				final ImageView rightImage = ((ImageView) view.findViewById(R.id.right_image));

				// Only type 4 rows get the detail text.
				if (item.type == 4)
				{
					((TextView) view.findViewById(R.id.detail)).setText(item.detail);
				}
				
				titleView.setText(item.text);

				final ViewGroup group = (LinearLayout) view.findViewById(R.id.right_container);
				
				// A View can have only one parent, so item.rightView is first detached from the
				// row that held it; without this, addView throws IllegalStateException when the
				// item is bound into another recycled row.
				if (item.rightView != null)
				{
					if (item.rightView.getParent() != null)
					{
						((ViewGroup) item.rightView.getParent()).removeView(item.rightView);
					}

					group.removeAllViewsInLayout();
					group.addView(item.rightView);
				}
				else
				{
					// With no rightView the container is emptied, so a recycled row does not show
					// another item's view.
					group.removeAllViews();
				}
			}
			else if (type == 2)
			{
				final TextView footerTextView = (TextView) view.findViewById(R.id.footer_text);

				footerTextView.setGravity(Gravity.LEFT);
				footerTextView.setText(item.text);
			}
		}
		
		return view;
	}

	/**
	 * Used by getView to inflate rows; in this class only the (Context, ArrayList) constructor
	 * assigns it.
	 */
	public LayoutInflater layoutInflater;

	public final int classId;
}
