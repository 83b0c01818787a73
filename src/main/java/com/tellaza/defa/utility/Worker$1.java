package com.tellaza.defa.utility;

import com.tellaza.defa.switchy.ui.zonecontrol.SliderDialogFragment;
import com.tellaza.defa.switchy.ui.zonecontrol.ZoneControlManualFragment;
import com.tellaza.defa.ui.rangebar.RangeSeekBar;
import com.tellaza.defa.ui.rangebar.RangeSeekBarLabelWrapper;
import com.tellaza.defa.ui.seekbar.StateSeekBar;

/**
 * Runnables posted until a slider has been laid out; the class ID picks the slider. 22 resets a
 * StateSeekBar, 19 and 20 show the labels of the range slider of a SliderDialogFragment or a
 * ZoneControlManualFragment.
 */
public final class Worker$1 implements Runnable {
    public final int $r8$classId;
    public final Object f$0;

    public Worker$1(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 19:
                showLabels(((SliderDialogFragment) this.f$0).rangeSlider);
                return;
            case 20:
                // Only regulator and thermostat zones have a main slider.
                RangeSeekBarLabelWrapper sliderMain = ((ZoneControlManualFragment) this.f$0).sliderMain;
                if (sliderMain != null) {
                    showLabels(sliderMain);
                }
                return;
            default:
                ((StateSeekBar) this.f$0).reset();
                return;
        }
    }

    /**
     * Once the slider has its width, the labels are placed over the thumbs and shown, the reverse
     * of what a failed task does to them.
     */
    private static void showLabels(RangeSeekBarLabelWrapper slider) {
        RangeSeekBar<Integer> seekBar = slider.seekBar;
        slider.onValuesChanged(slider.getSelectedMinValue(), slider.getSelectedMaxValue(),
                seekBar.normalizedToScreen(seekBar.normalizedMinValue), seekBar.normalizedToScreen(seekBar.normalizedMaxValue), false);
        seekBar.setReady(true);
        slider.showLabels();
    }
}
