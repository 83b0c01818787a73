/*
 * Binds the report screen's views into a ReportActivity with ButterKnife. The constructor looks up
 * each required view in the source view and stores it in the activity's fields, and unbind sets
 * those fields back to null. Each binding can be unbound only once.
 */
package com.tellaza.defa.bugshaker;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lexus.comfortplus.R;

public class ReportActivity_ViewBinding implements Unbinder {
    public ReportActivity target;

    public ReportActivity_ViewBinding(ReportActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.toolbar_progress, "field 'progressBar'", ProgressBar.class);
        target.screenshot = Utils.findRequiredViewAsType(source, R.id.screenshot, "field 'screenshot'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", EditText.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    }

    @Override
    public final void unbind() {
        ReportActivity target = this.target;
        // The target is cleared before the fields, so a second unbind fails at this check rather
        // than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.progressBar = null;
        target.screenshot = null;
        target.title = null;
        target.description = null;
        target.email = null;
    }
}
