package com.tellaza.defa.futura2.fragment.batteryStatus;

/**
 * The battery page's presenter, filled by WarmUpBatteryStatusFragment.onActivityCreated: mActive
 * is the fragment, mAdded the device repository, mNonConfig the subscriptions and mSavedState the
 * current device.
 */
public final class FragmentStore {
    public Object mActive;
    public Object mAdded;
    public Object mNonConfig;
    public Object mSavedState;
}
