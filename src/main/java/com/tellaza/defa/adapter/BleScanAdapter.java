/*
 * Pages through scanned Bluetooth devices in a ViewPager, with one data-bound item_ble_scanning
 * page per DeviceViewData in devices. Tapping a page's deviceIcon asks the
 * BluetoothScannerActivity in listener to connect to the device on the pager's current page.
 * listener, devices and inflater are public fields that no constructor sets, so they must be
 * assigned before the pager asks for pages.
 */
package com.tellaza.defa.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import com.tellaza.defa.activity.bluetooth.scanner.BluetoothScannerActivity;
import com.tellaza.defa.model.DeviceViewData;
import com.lexus.comfortplus.R;

import java.util.ArrayList;

public final class BleScanAdapter extends PagerAdapter implements View.OnClickListener
{
	@Override
	public int getCount()
	{
		return devices.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself, so reference identity is enough.
		return view == object;
	}
	
	@Override
	public int getItemPosition(final Object object)
	{
		// ViewPager passes the object that instantiateItem returned; an object not found in
		// devices yields POSITION_NONE, which makes the pager rebuild that page on
		// notifyDataSetChanged.
		final int index = devices.indexOf(object);
		
	    return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ViewDataBinding pickerPageBinding = DataBindingUtil.inflate(inflater, R.layout.item_ble_scanning, container, false);
	    View pickerPage = pickerPageBinding.getRoot();
	    
	    /* 6 is the binding variable id of the device */
	    pickerPageBinding.setVariable(6, devices.get(position));
	    pickerPageBinding.executePendingBindings();
	    
	    pickerPage.findViewById(R.id.deviceIcon).setOnClickListener(this);
	    
	    container.addView(pickerPage);
	    
	    return pickerPage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The page root must be a LinearLayout for this cast to succeed.
		container.removeView((LinearLayout) object);
	}
	
	@Override
	public void onClick(View v)
	{
		final BluetoothScannerActivity activity = listener;
		final BleScanAdapter adapter = activity.adapter;
		// The device is picked by the pager's current page, not by which view was clicked.
		final int currentPage = activity.binding.pager.getCurrentItem();
		final DeviceViewData device = adapter.devices.get(currentPage);

		activity.presenter.connect(device.objectId);
	}
	
	public BluetoothScannerActivity listener;

	public ArrayList<DeviceViewData> devices;
	
	public LayoutInflater inflater;
}
