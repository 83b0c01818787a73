package com.tellaza.defa.ui.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;
import com.tellaza.defa.utility.MathUtils;

/**
 * A slider over the whole numbers from the absolute min to the absolute max value, so T is
 * Integer. Mode 1 has one thumb, the min value; mode 2 has a min and a max thumb. The thumbs are
 * kept as normalized positions from 0 to 1. The listener hears the values when a drag ends, with
 * endChange true, and while dragging only if notifyWhileDragging is set; values set in code are
 * not reported.
 */
public class RangeSeekBar<T extends Integer> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onValuesChanged(T minValue, T maxValue, float minPosition, float maxPosition, boolean endChange);
    }

    public final T absoluteMinValue;
    public final T absoluteMaxValue;
    public final int mode;
    public double normalizedMinValue = 0d;
    public double normalizedMaxValue = 1d;
    public OnRangeSeekBarChangeListener<T> listener;
    public boolean notifyWhileDragging;
    /**
     * A bar that is not ready shows no thumbs and takes no touches.
     */
    public boolean ready = true;
    /**
     * The thumb being dragged: 1 the min thumb, 2 the max thumb, 0 none.
     */
    public int pressedThumb;
    public final float thumbRadius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context, int mode) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        this.mode = mode;
        this.thumbRadius = MathUtils.dpToPx(context, 12);
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    public void setSelectedMinValue(T value) {
        normalizedMinValue = valueToNormalized(value);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = valueToNormalized(value);
        invalidate();
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public final T normalizedToValue(double normalized) {
        double min = absoluteMinValue.doubleValue();
        return (T) Integer.valueOf((int) Math.round(min + normalized * (absoluteMaxValue.doubleValue() - min)));
    }

    /**
     * Out-of-range values are clamped to the ends.
     */
    public final double valueToNormalized(T value) {
        double min = absoluteMinValue.doubleValue();
        double range = absoluteMaxValue.doubleValue() - min;
        return range == 0 ? 0d : Math.max(0d, Math.min(1d, (value.doubleValue() - min) / range));
    }

    /**
     * The x of a normalized position; the thumbs stay inside the view.
     */
    public final float normalizedToScreen(double normalized) {
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    public final double screenToNormalized(float x) {
        float width = getWidth() - 2 * thumbRadius;
        return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
    }

    public final boolean isSingleThumb() {
        return Fragment$$ExternalSyntheticOutline0.equals(mode, 1);
    }

    /**
     * Tall enough for the labels that RangeSeekBarLabelWrapper puts above the thumbs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? MathUtils.dpToPx(getContext(), 200) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, MathUtils.dpToPx(getContext(), 120));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - 1.5f * thumbRadius;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(normalizedToScreen(0d), y, normalizedToScreen(1d), y, paint);
        if (!ready) {
            return;
        }
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        // The selected part: up to the thumb with one thumb, between the thumbs with two.
        paint.setColor(isEnabled() ? Color.WHITE : Color.LTGRAY);
        canvas.drawLine(isSingleThumb() ? normalizedToScreen(0d) : minX, y, isSingleThumb() ? minX : maxX, y, paint);
        canvas.drawCircle(minX, y, thumbRadius, paint);
        if (!isSingleThumb()) {
            canvas.drawCircle(maxX, y, thumbRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || !ready) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The nearer thumb is taken; on a tie the side of the touch decides.
                float toMin = Math.abs(x - normalizedToScreen(normalizedMinValue));
                float toMax = Math.abs(x - normalizedToScreen(normalizedMaxValue));
                pressedThumb = isSingleThumb() || toMin < toMax || (toMin == toMax && x < normalizedToScreen(normalizedMinValue)) ? 1 : 2;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                trackTouch(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != 0) {
                    trackTouch(x);
                    if (notifyWhileDragging) {
                        notifyListener(false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != 0) {
                    trackTouch(x);
                    pressedThumb = 0;
                    setPressed(false);
                    // The thumbs come to rest on their whole values.
                    normalizedMinValue = valueToNormalized(getSelectedMinValue());
                    normalizedMaxValue = valueToNormalized(getSelectedMaxValue());
                    invalidate();
                    notifyListener(true);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Moves the pressed thumb to x; the min thumb does not pass the max thumb, nor the reverse.
     */
    public final void trackTouch(float x) {
        double normalized = screenToNormalized(x);
        if (pressedThumb == 1) {
            normalizedMinValue = isSingleThumb() ? normalized : Math.min(normalized, normalizedMaxValue);
        } else {
            normalizedMaxValue = Math.max(normalized, normalizedMinValue);
        }
        invalidate();
    }

    public final void notifyListener(boolean endChange) {
        if (listener != null) {
            listener.onValuesChanged(getSelectedMinValue(), getSelectedMaxValue(),
                    normalizedToScreen(normalizedMinValue), normalizedToScreen(normalizedMaxValue), endChange);
        }
    }
}
