/*
 * Binds a Section to a help card by showing its header, sub-header and body text and a row holding
 * two images. setVariable with id 9 stores the section, observes it as field 0, sets dirty bit 1
 * and asks for a rebind. onFieldChange sets the same bit when the observed section reports id 0,
 * and the constructor and invalidateAll set bit 2 to force a full pass. executeBindings copies and
 * clears the bits under the lock, reads the section once and, if bit 1 or bit 2 was set, writes
 * text, image resources and visibility to every view.
 */
package com.tellaza.defa.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;

import com.tellaza.defa.model.Section;

import com.tellaza.defa.utility.ResultKt;

public final class ItemBleHelpSectionBindingImpl extends ViewDataBinding {

    public final TextView                  mboundView1;
    public final TextView                  mboundView2;
    public final TextView                  mboundView3;
    public final LinearLayout             mboundView4;
    public final ImageView                mboundView5;
    public final ImageView                mboundView6;
    /**
     * Bit 1 means the section was set or changed and bit 2 means rebind everything; the
     * constructor replaces the initial -1 with 2, and every access is synchronized on this
     * binding.
     */
    public long                               mDirtyFlags = -1L;

    public ItemBleHelpSectionBindingImpl(View view) {
        super(null, view, 1);
        // Seven slots: index 0 is the root CardView and indexes 1 to 6 are the bound views, each
        // cast to its type below.
        Object[] os = ViewDataBinding.mapBindings(null, view, 7, null, null);
        ((CardView) os[0]).setTag(null);
        mboundView1 = (TextView) os[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) os[2];
        mboundView2.setTag(null);
        mboundView3 = (TextView) os[3];
        mboundView3.setTag(null);
        mboundView4 = (LinearLayout) os[4];
        mboundView4.setTag(null);
        mboundView5 = (ImageView) os[5];
        mboundView5.setTag(null);
        mboundView6 = (ImageView) os[6];
        mboundView6.setTag(null);
        // Ties the root view to this binding so the binding can be found from the view later.
        setRootTag(view);
        synchronized (this) {
            // With only bit 2 set, the first pass runs before any section exists: header and
            // sub-header are null, so neither counts as empty and both stay visible, and noImages
            // is false, so the image row is shown with resource 0 in both images.
            mDirtyFlags = 2;
        }
        requestRebind();
    }


    @Override
    public final void executeBindings() {
        long                      dirtyFlags;
        // Copying and clearing under the lock means a change flagged during the pass stays in
        // mDirtyFlags for the next pass.
        synchronized (this) {
            dirtyFlags                = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Section     section    = mSection;
        String                 header         = null;
        String                 subHeader      = null;
        String                 body           = null;
        int                   image1         = 0;
        int                   image2         = 0;
        int                   headerVisibility    = 0;
        int                   subHeaderVisibility = 0;
        int                   imagesVisibility    = 0;
        // Non-zero for a new or changed section (bit 1) or a requested full rebind (bit 2).
        long changed = dirtyFlags & 3;
        if (changed != 0) {
            boolean                   noImages = false;
            if (section != null) {
                body = section.body;
                image1   = section.image1;
                // Both resource ids must be 0 for the row to hide; with image1 = 0 and image2
                // non-zero, the row stays visible and the first ImageView gets 0.
                noImages                = image1 == 0 && section.image2 == 0;
                subHeader                = section.subHeader;
                image2                = section.image2;
                header   = section.header;
            }
            if (changed != 0) {
                // The branch bits 64 and 128, and later 4, 8, 16 and 32, go only into the local
                // copy and are never written back to mDirtyFlags.
                dirtyFlags          |= noImages ? 128 : 64;
            }
            // The image row is hidden when the section has no images
            imagesVisibility                = noImages ? 8 : 0;
            // A null sub-header is not counted as empty, so it stays visible; only an empty string
            // makes it 8 (View.GONE).
            boolean subHeaderEmpty = subHeader != null ? subHeader.isEmpty() : false;
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags          |= subHeaderEmpty ? 8 : 4;
            }
            boolean headerEmpty                = header != null ? header.isEmpty() : false;
            if ((dirtyFlags & 3) != 0) {
                dirtyFlags          |= headerEmpty ? 32 : 16;
            }
            subHeaderVisibility = subHeaderEmpty ? 8 : 0;
            // Like the sub-header, the header is hidden only for an empty string; otherwise it
            // keeps the default 0 (View.VISIBLE).
            if (headerEmpty) {
                headerVisibility            = 8;
            }
        }
        // Every view is rewritten together, with the defaults of null text, visibility 0 and
        // resource 0 when no section is set.
        if ((dirtyFlags & 3) != 0) {
            ResultKt.setText(mboundView1, header);
            mboundView1.setVisibility(headerVisibility);
            ResultKt.setText(mboundView2, subHeader);
            mboundView2.setVisibility(subHeaderVisibility);
            ResultKt.setText(mboundView3, body);
            mboundView4.setVisibility(imagesVisibility);
            mboundView5.setImageResource(image1);
            mboundView6.setImageResource(image2);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing drops a pending bit 1, which the full pass covers
            // anyway.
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
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only id 0 marks the section dirty and returns true; any other id returns false and leaves
     * the flags unchanged.
     */
    public final boolean onFieldChange(int localFieldId, Object observable, int i) {
        Section section = (Section) observable;
        switch (i) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
        }
        return false;
    }

    public final boolean setVariable(int i, Object obj) {
        // Any id other than 9 returns false without changing the section or the flags.
        if (9 != i) {
            return false;
        }
        Section section = (Section) obj;
        // Observing the section as field 0 routes its change notices into onFieldChange.
        updateRegistration(0, section);
        mSection = section;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(9);
        requestRebind();
        return true;
    }


    /**
     * Read by executeBindings; null until setVariable stores a section.
     */
    public Section mSection;


}
