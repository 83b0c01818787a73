/*
 * Shows an AlertDialog in which the user picks one integer between minValue and maxValue on a
 * range slider that starts at value. The constructor fixes the title, label prefix, bounds and
 * callback in final fields. onCreate closes the fragment when the callback is null, which is the
 * case after the no-argument constructor. onCreateDialog builds the slider and the save and cancel
 * buttons.
 */
package com.tellaza.defa.switchy.ui.zonecontrol;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tellaza.defa.utility.AppCompatImageHelper;
import com.tellaza.defa.utility.MathUtils;
import androidx.fragment.app.DialogFragment;
import com.tellaza.defa.utility.Worker$1;

import com.tellaza.defa.ui.rangebar.RangeSeekBar;
import com.tellaza.defa.ui.rangebar.RangeSeekBarLabelWrapper;
import com.tellaza.defa.utility.CancelClickListener;
import com.tellaza.defa.utility.SaveClickListener;
import com.lexus.comfortplus.R;

public final class SliderDialogFragment extends DialogFragment {
    public final String title;
    public final String valuePrefix;
    public final AppCompatImageHelper callback;
    public final int value;
    public final int minValue;
    public final int maxValue;
    /**
     * Null until onCreateDialog runs; it is a field rather than a local so the slider stays
     * reachable after the dialog is built.
     */
    public RangeSeekBarLabelWrapper rangeSlider;

    public SliderDialogFragment(String title, String valuePrefix, int value, int minValue, int maxValue, AppCompatImageHelper callback) {
        this.title = title;
        this.valuePrefix = valuePrefix;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.callback = callback;
    }

    /**
     * Android makes the dialog anew with this constructor when its screen is recreated. Its zone
     * and callback are not kept, so the dialog closes (onCreate) and the preset is tapped again.
     */
    public SliderDialogFragment() {
        // Zero bounds and a null callback, so onCreate below always takes its dismiss branch for a
        // fragment made this way.
        this(null, null, 0, 0, 0, null);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning off showsDialog first stops the fragment from building a dialog out of the null
        // title and zero bounds before dismiss takes effect.
        if (this.callback == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setTitle(this.title);

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setPadding(0, MathUtils.dpToPx(getActivity(), 16), 0, 0);

        // Bounds come straight from the constructor arguments, and valuePrefix is handed to the
        // wrapper as its label text.
        rangeSlider = new RangeSeekBarLabelWrapper(getActivity(), this.minValue, this.maxValue, 1, valuePrefix);
        rangeSlider.invalidate();
        // push the initial selection to the label wrapper
        RangeSeekBar<Integer> seekBar = rangeSlider.seekBar;
        RangeSeekBar.OnRangeSeekBarChangeListener listener = seekBar.listener;
        // The seek bar may have no listener yet; when it has one, it receives the current
        // selection and its screen positions without waiting for a user drag.
        if (listener != null) {
            ((RangeSeekBarLabelWrapper) listener).onValuesChanged(seekBar.getSelectedMinValue(), seekBar.getSelectedMaxValue(),
                    seekBar.normalizedToScreen(seekBar.normalizedMinValue), seekBar.normalizedToScreen(seekBar.normalizedMaxValue), false);
        }
        linearLayout.addView(rangeSlider);
        // Only the lower thumb is set from value, after the slider has been added to its parent.
        rangeSlider.setSelectedMinValue(this.value);
        rangeSlider.setInteractive(true);

        // The no-argument Handler uses the calling thread's looper, so the task runs on that
        // thread about 50 ms later.
        new android.os.Handler().postDelayed(new Worker$1(this,  19),50L );

        alertDialog.setView(linearLayout);

        // The save listener gets this fragment, while the cancel listener below gets no reference
        // to it.
        alertDialog.setPositiveButton(R.string.save, new SaveClickListener(this, 8));

        alertDialog.setNeutralButton(R.string.cancel, new CancelClickListener(14));

        dialog = alertDialog.create();
        return dialog;
    }
}
