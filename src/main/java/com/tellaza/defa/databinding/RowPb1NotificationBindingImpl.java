/*
 * Binds a Pb1Notification to a settings row made of an alert icon chosen by its emergency flag, a
 * title, a detail line and a checkbox that mirrors its enabled flag. The constructor maps five
 * views and sets bit 2 so the first pass binds everything. setVariable with id 8 and onFieldChange
 * with id 0 set bit 1 and ask for a rebind. executeBindings copies and clears the bits under the
 * lock and, if either bit was set, loads the icon and writes all four views.
 */
package com.tellaza.defa.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.tellaza.defa.model.Pb1Notification;
import com.lexus.comfortplus.R;

import com.tellaza.defa.utility.ResultKt;

import com.tellaza.defa.utility.Util;

public final class RowPb1NotificationBindingImpl extends ViewDataBinding {
    public Pb1Notification mPb1Notification;
    public final ImageView ImageView02;
    public final CheckBox checkBoxPb1Notification;
    public final TextView rowDetailNotifications;
    /**
     * Bit 1 means the notification was set or changed and bit 2 means rebind everything; the
     * constructor replaces the initial -1 with 2.
     */
    public long mDirtyFlags;
    public final TextView mboundView2;

    public RowPb1NotificationBindingImpl(View view) {
        super(null, view, 1);
        this.mDirtyFlags = -1;
        // Five slots: 0 is the root LinearLayout, 1 the icon, 2 the title, 3 the checkbox and 4
        // the detail text.
        Object[] os = ViewDataBinding.mapBindings(null, view, 5, null, null);
        this.ImageView02 = (ImageView) os[1];
        this.ImageView02.setTag(null);
        this.checkBoxPb1Notification = (CheckBox) os[3];
        // The checkbox keeps a fixed string tag, while the tags of the other views are cleared.
        this.checkBoxPb1Notification.setTag("settings_push_enabled_btn");
        ((LinearLayout) os[0]).setTag(null);
        this.mboundView2 = (TextView) os[2];
        this.mboundView2.setTag(null);
        this.rowDetailNotifications = (TextView) os[4];
        this.rowDetailNotifications.setTag(null);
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
        Pb1Notification pb1Notification = this.mPb1Notification;
        // These defaults apply when no notification is set, giving an unchecked box, null texts
        // and, since emergency stays false, the yellow icon.
        boolean enabled = false;
        String title = null;
        String detail = null;
        Drawable drawable = null;
        long changed = dirtyFlags & 3;
        if (changed != 0) {
            boolean emergency = false;
            if (pb1Notification != null) {
                enabled = pb1Notification.enabled;
                emergency = pb1Notification.emergency;
                title = pb1Notification.title;
                detail = pb1Notification.detail;
            }
            if (changed != 0) {
                dirtyFlags |= emergency ? 8 : 4;
            }
            // The drawable is loaded through the icon's own context on each pass: red for
            // emergency, yellow otherwise, including when the notification is null.
            drawable = Util.getDrawable(this.ImageView02.getContext(), emergency ? R.drawable.alert_red_icon : R.drawable.alert_yellow_icon);
        }
        if ((dirtyFlags & 3) != 0) {
            this.ImageView02.setImageDrawable(drawable);
            CompoundButton checkBox = this.checkBoxPb1Notification;
            // The box follows the model on each pass, so a tap that isn't saved into the
            // notification's enabled field is reverted at the next rebind.
            if (checkBox.isChecked() != enabled) {
                checkBox.setChecked(enabled);
            }
            ResultKt.setText(this.mboundView2, title);
            ResultKt.setText(this.rowDetailNotifications, detail);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    /**
     * True from a set, a field change or an invalidate until the next executeBindings clears the
     * bits.
     */
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public final boolean onFieldChange(int localFieldId, Object observable, int i) {
        Pb1Notification pb1Notification = (Pb1Notification) observable;
        // Only id 0 marks the notification dirty; any other id returns false.
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean setVariable(int i, Object obj) {
        // Any id other than 8 returns false and leaves the notification and the flags unchanged.
        if (8 != i) {
            return false;
        }
        Pb1Notification pb1Notification = (Pb1Notification) obj;
        updateRegistration(0, pb1Notification);
        this.mPb1Notification = pb1Notification;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        requestRebind();
        return true;
    }
}
