/*
 * A full-screen vertical scroll view that stacks the given panels, in array order, inside one
 * LinearLayout child.
 */
package com.tellaza.defa.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

public final class DashboardPanelList extends ScrollView
{
	public final LinearLayout list;

	public DashboardPanelList(AppCompatActivity context, View[] panels)
	{
		super(context);

		// Fill-viewport stretches the single child to the scroll view's height even when the
		// panels are shorter.
		this.setFillViewport(true);
		this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		this.setSmoothScrollingEnabled(true);

		list = new LinearLayout(this.getContext());
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		list.setOrientation(LinearLayout.VERTICAL);
		this.addView(list);

		// An empty array leaves the list empty.
		for(View v: panels)
			list.addView(v);
	}
}
