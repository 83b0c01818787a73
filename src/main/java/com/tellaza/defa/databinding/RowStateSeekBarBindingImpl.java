/*
 * Binds a plain String state to the single TextView that is the layout's root. setVariable with id
 * 11 stores the string and sets bit 1, while the constructor and invalidateAll set bit 2.
 * executeBindings copies and clears the bits under the lock and writes the text when either bit is
 * set. The string is not observed, so onFieldChange reports no change and only a new setVariable
 * call updates the text.
 */
package com.tellaza.defa.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.tellaza.defa.utility.ResultKt;

public final class RowStateSeekBarBindingImpl extends ViewDataBinding {
    public String mState;
    public long mDirtyFlags;
    public final TextView mboundView0;

    public RowStateSeekBarBindingImpl(View view) {
        // Zero observed fields, since the only variable is a String.
        super(null, view, 0);
        this.mDirtyFlags = -1;
        // One slot, because the root TextView is the only view.
        Object[] os = ViewDataBinding.mapBindings(null, view, 1, null, null);
        this.mboundView0 = (TextView) os[0];
        this.mboundView0.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String state = this.mState;
        if ((dirtyFlags & 3) != 0) {
            ResultKt.setText(this.mboundView0, state);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public final boolean onFieldChange(int localFieldId, Object observable, int i) {
        // No field is ever registered, so nothing here triggers a rebind.
        return false;
    }

    public final boolean setVariable(int i, Object obj) {
        if (11 != i) {
            return false;
        }
        // No updateRegistration call is made, because a String cannot report changes; a null state
        // is stored like any other value.
        this.mState = (String) obj;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(11);
        requestRebind();
        return true;
    }
}
