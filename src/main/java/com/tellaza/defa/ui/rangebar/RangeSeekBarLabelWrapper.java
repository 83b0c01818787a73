/*
 * Wraps a RangeSeekBar of integers in a RelativeLayout and floats four text labels over it: a
 * value label and an alert label above each thumb. The wrapper registers itself as the bar's
 * change listener. On each reported change it moves the labels to the thumb positions and rewrites
 * the value texts with the unit symbol, or with OFF at the outer steps in mode 2. It then passes
 * only which thumb moved on to its own OnRangeChangedListener. All labels start hidden, and
 * showLabels decides from the mode which of them become visible.
 */
package com.tellaza.defa.ui.rangebar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellaza.defa.utility.MathUtils;
import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;

import com.lexus.comfortplus.R;

public final class RangeSeekBarLabelWrapper extends RelativeLayout implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

    /**
     * Display mode. Only 1 and 2 are acted on by showLabels and the OFF text; for any other value
     * showLabels leaves the hidden labels as they are.
     */
    public final int barMode;
    public final RangeSeekBar<Integer> seekBar;
    public final String symbol;
    public final TextView minValueText;
    public final TextView maxValueText;
    public final TextView minAlertText;
    public final TextView maxAlertText;
    public RangeSeekBarLabelWrapper.OnRangeChangedListener onRangeChangedListener;

    public RangeSeekBarLabelWrapper(Context context, int minValue, int maxValue, int mode, String symbol) {
        super(context);
        this.symbol = symbol;
        this.barMode = mode;
        // mode 2 widens the range by one step on each side; those end steps are shown as OFF
        boolean isLimitHC = Fragment$$ExternalSyntheticOutline0.equals(mode, 2);
        // For example, a range of 16 to 28 in mode 2 becomes a bar from 15 to 29; in any other
        // mode the bounds pass through unchanged.
        seekBar = new RangeSeekBar<>(minValue - (isLimitHC ? 1 : 0), maxValue + (isLimitHC ? 1 : 0), context, mode);
        seekBar.setNotifyWhileDragging(false);
        seekBar.setOnRangeSeekBarChangeListener(this);
        minAlertText = this.getAlertText();
        maxAlertText = this.getAlertText();
        minValueText = this.getValueText();
        maxValueText = this.getValueText();
        // Fills the parent (-1 is MATCH_PARENT) with 8 dp of side padding; the gravity value 16 is
        // Gravity.CENTER_VERTICAL.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        setPadding(MathUtils.dpToPx(this.getContext(), 8), 0, MathUtils.dpToPx(this.getContext(), 8), 0);
        setGravity(16);
        // The seek bar is added last, so it is drawn above the labels.
        addView(minAlertText);
        addView(maxAlertText);
        addView(minValueText);
        addView(maxValueText);
        addView(seekBar);
    }

    /**
     * Builds one hidden ALERT label, 200 px wide and 80 dp tall, with its text at the bottom
     * centre, so that its left margin can later centre it on a thumb.
     */
    private TextView getAlertText() {
        TextView textView = new TextView(getContext());
        textView.setShadowLayer(5.5F, 2.0F, 2.0F, Color.BLACK);
        RelativeLayout.LayoutParams lp = new LayoutParams(200, MathUtils.dpToPx(getContext(), 80));
        textView.setLayoutParams(lp);
        textView.setIncludeFontPadding(true);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        textView.setText(getContext().getString(R.string.alert).toUpperCase());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        textView.setSingleLine(true);
        textView.setVisibility(GONE);
        return textView;
    }

    /**
     * Builds one hidden two-line value label, 200 px wide and as tall as its text; onValuesChanged
     * supplies its text and its position.
     */
    private TextView getValueText() {
        TextView textView = new TextView(getContext());
        textView.setLines(2);
        textView.setLineSpacing(0.0F, 0.8F);
        textView.setShadowLayer(5.5F, 2.0F, 2.0F, Color.BLACK);
        RelativeLayout.LayoutParams lp = new LayoutParams(200, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        textView.setVisibility(GONE);
        textView.setMaxLines(2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        return textView;
    }

    public Integer getSelectedMaxValue() {
        return seekBar.getSelectedMaxValue();
    }

    public Integer getSelectedMinValue() {
        return seekBar.getSelectedMinValue();
    }

    @Override
    public void invalidate() {
        // seekBar is final but still null while the superclass constructor runs, so the check
        // covers any invalidate call made before the field is assigned.
        super.invalidate();
        if (seekBar != null) {
            seekBar.invalidate();
        }
    }

    @Override
    public void onValuesChanged(Integer minValue, Integer maxValue, float minPosition, float maxPosition, boolean lastUpdatedThumbWasMin) {
        // Centres the label on the thumb by moving its left edge back by half its width: a thumb
        // at 350 px with a 200 px label gives a margin of 250. Near the left edge the margin can
        // be negative.
        int nextLeftMargin = (int) (minPosition - minValueText.getLayoutParams().width / 2.0f);
        LayoutParams layoutParams = (LayoutParams) minValueText.getLayoutParams();
        layoutParams.leftMargin = nextLeftMargin;
        minValueText.setLayoutParams(layoutParams);
        // Shows OFF only in mode 2 and only when the thumb sits on the bar's absolute minimum,
        // which is the extra step the constructor added; otherwise the value and the symbol go
        // through the temperature_pin_value format.
        minValueText.setText(minValue.equals(seekBar.getAbsoluteMinValue()) && Fragment$$ExternalSyntheticOutline0.equals(barMode, 2)
                ? getContext().getString(R.string.off).toUpperCase()
                : String.format(getContext().getResources().getString(R.string.temperature_pin_value), minValue, symbol));

        nextLeftMargin = (int) (maxPosition - maxValueText.getLayoutParams().width / 2.0f);
        layoutParams = (LayoutParams) maxValueText.getLayoutParams();
        layoutParams.leftMargin = nextLeftMargin;
        maxValueText.setLayoutParams(layoutParams);
        maxValueText.setText(maxValue.equals(seekBar.getAbsoluteMaxValue()) && Fragment$$ExternalSyntheticOutline0.equals(barMode, 2)
                ? getContext().getString(R.string.off).toUpperCase()
                : String.format(getContext().getResources().getString(R.string.temperature_pin_value), maxValue, symbol));

        // Alert labels use the same centring, so each one stays in line with its thumb's value
        // label.
        nextLeftMargin = (int) (minPosition - minAlertText.getLayoutParams().width / 2.0f);
        layoutParams = (LayoutParams) minAlertText.getLayoutParams();
        layoutParams.leftMargin = nextLeftMargin;
        minAlertText.setLayoutParams(layoutParams);

        nextLeftMargin = (int) (maxPosition - maxAlertText.getLayoutParams().width / 2.0f);
        layoutParams = (LayoutParams) maxAlertText.getLayoutParams();
        layoutParams.leftMargin = nextLeftMargin;
        maxAlertText.setLayoutParams(layoutParams);

        // Listeners learn only which thumb moved; the values themselves can be read from
        // getSelectedMinValue and getSelectedMaxValue.
        if (this.onRangeChangedListener != null) {
            this.onRangeChangedListener.onRangeChanged(lastUpdatedThumbWasMin);
        }
    }

    /**
     * Turning interaction off greys the value labels, shrinks them from 18 sp to 14 sp and
     * disables the bar; the alert labels keep their look.
     */
    public void setInteractive(boolean interactive) {
        minValueText.setTextColor(interactive ? Color.WHITE : Color.LTGRAY);
        maxValueText.setTextColor(interactive ? Color.WHITE : Color.LTGRAY);
        minValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, interactive ? 18.0f : 14.0f);
        maxValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, interactive ? 18.0f : 14.0f);
        seekBar.setEnabled(interactive);
    }

    public void setOnRangeChangedListener(RangeSeekBarLabelWrapper.OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    /**
     * Sets the thumb through the bar and then invalidates this view, which also invalidates the
     * bar.
     */
    public void setSelectedMaxValue(int value) {
        seekBar.setSelectedMaxValue(value);
        invalidate();
    }

    public void setSelectedMinValue(int value) {
        seekBar.setSelectedMinValue(value);
        invalidate();
    }

    /**
     * Mode 1 shows only the minimum value label. Mode 2 shows all four labels.
     */
    public void showLabels() {
        if (Fragment$$ExternalSyntheticOutline0.equals(barMode, 1)) {
            minValueText.setVisibility(VISIBLE);
            maxValueText.setVisibility(GONE);
            minAlertText.setVisibility(GONE);
            maxAlertText.setVisibility(GONE);
        } else if (Fragment$$ExternalSyntheticOutline0.equals(barMode, 2)) {
            minValueText.setVisibility(VISIBLE);
            maxValueText.setVisibility(VISIBLE);
            minAlertText.setVisibility(VISIBLE);
            maxAlertText.setVisibility(VISIBLE);
        }
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(boolean lastUpdatedThumbWasMin);
    }
}
