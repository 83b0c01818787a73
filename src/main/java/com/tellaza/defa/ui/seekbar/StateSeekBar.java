/*
 * Offers a choice among a list of named states as a track of equal cells, with a draggable thumb
 * one cell wide on top. reset builds the cells from the adapter and places the thumb. The thumb
 * can be dragged and snaps to the nearest cell on release, or a cell can be clicked, in which case
 * its view holder slides the thumb there with an animation. While that animation runs,
 * animationListener blocks touches and clicks; when it ends, the thumb is snapped, interactions
 * come back and the listener is told the state. setAdapter must be called before reset, and reset
 * before anything that uses the thumb.
 */
package com.tellaza.defa.ui.seekbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lexus.comfortplus.R;

public class StateSeekBar extends FrameLayout implements View.OnTouchListener {

    public StateSeekBarAdapter adapter;
    public RecyclerView recyclerView;
    public TextView thumb;

    public OnStateChangedListener listener;
    public int state;
    /**
     * True from the start to the end of a click animation; setState ignores calls during that
     * time.
     */
    public boolean isAnimating;

    /**
     * Distance between the touch's raw x and the thumb's left margin at ACTION_DOWN. It is kept so
     * the thumb does not jump under the finger while dragging.
     */
    public int touchOffset;

    /**
     * Shared with each view holder, which attaches it to the slide animation it starts on a cell
     * click.
     */
    public Animation.AnimationListener animationListener;

    public StateSeekBar(Context context) {
        this(context, null);
    }

    public StateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimating = true;
                disableInteractions();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The clicked view holder has already set state, so this only redraws the thumb at
                // that state and reports it.
                isAnimating = false;
                setThumbState();
                enableInteractions();
                if (listener != null) {
                    listener.onStateChanged(getState());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        setBackgroundResource(R.drawable.slider_track_flat);
    }

    public final void disableInteractions() {
        thumb.setOnTouchListener(null);
        setAdapterStatesOnClickListeners(false);
    }

    public final void enableInteractions() {
        thumb.setOnTouchListener(this);
        setAdapterStatesOnClickListeners(true);
    }

    /**
     * Builds the row of state cells and, over it, the thumb one cell wide at the current state. It
     * needs the bar's width, so it is posted to run after layout.
     */
    public void reset() {
        removeAllViews();
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumb = new TextView(getContext());
        thumb.setGravity(Gravity.CENTER);
        thumb.setBackgroundColor(Color.DKGRAY);
        thumb.setTextColor(Color.WHITE);
        // Thumb width is the bar width divided by the state count, for example 600 px over three
        // states gives 200 px. This matches the cell width the adapter computes. An empty state
        // list would divide by zero.
        addView(thumb, new LayoutParams(getWidth() / adapter.getItemCount(), LayoutParams.MATCH_PARENT));
        setThumbState();
        thumb.setOnTouchListener(this);
    }

    public int getState() {
        return state;
    }

    // Drags the thumb along the track and snaps it to the nearest state on release
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int xPosition = (int) event.getRawX();
        LayoutParams thumbsParams = (LayoutParams) thumb.getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                thumb.setPressed(true);
                touchOffset = xPosition - thumbsParams.leftMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int stepW = thumbsParams.width;
                // Clamps the thumb to the track. Margins run from 0 to (count - 1) * stepW, so
                // with three 200 px steps the largest margin is 400.
                int nextLeftMargin = xPosition - touchOffset;
                if (nextLeftMargin < 0) {
                    nextLeftMargin = 0;
                } else if (nextLeftMargin + stepW > adapter.getItemCount() * stepW) {
                    nextLeftMargin = (adapter.getItemCount() - 1) * stepW;
                }
                thumbsParams.leftMargin = nextLeftMargin;
                thumb.setLayoutParams(thumbsParams);

                // While dragging, the thumb is labelled with the state under its centre: a margin
                // of 250 with a width of 200 puts the centre at 350, which is step 1. The state
                // itself does not change until release.
                double currentStepNumber = thumbsParams.leftMargin + thumbsParams.width / 2.0D;
                int stepNumber = (int) Math.abs(currentStepNumber / thumbsParams.width);

                if (stepNumber >= adapter.getItemCount()) {
                    stepNumber = adapter.getItemCount() - 1;
                }

                thumb.setText(adapter.states.get(stepNumber).toUpperCase());
                break;
            case MotionEvent.ACTION_UP:
                thumb.setPressed(false);

                stepW = thumbsParams.width;
                // Rounds to the nearest step by adding half a step before the integer division. A
                // margin of 250 gives (250 + 100) / 200 = 1 and snaps to 200; a margin of 310
                // gives step 2.
                stepNumber = (thumbsParams.leftMargin + stepW / 2) / stepW;
                nextLeftMargin = stepW * stepNumber;
                thumbsParams.leftMargin = nextLeftMargin;

                thumb.setLayoutParams(thumbsParams);

                // The tag records which state the thumb now shows, so that setState can check it.
                setNewState(stepNumber);
                thumb.setTag(String.valueOf(stepNumber));
                break;
            default:
                break;
        }

        invalidate();
        return true;
    }

    public void setAdapter(StateSeekBarAdapter adapter) {
        this.adapter = adapter;
        this.adapter.listener = this;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // thumb is created by reset, so this must not run before reset.
        thumb.setEnabled(enabled);
        if (enabled) {
            enableInteractions();
        } else {
            disableInteractions();
        }
        invalidate();
    }

    public void setState(int state) {
        if (isAnimating) {
            return;
        }
        this.state = state;
        // The tag holds the state the thumb last displayed, so the thumb moves only when it shows
        // a different state. Before reset, only the field is updated.
        if (thumb == null || thumb.getTag().equals(String.valueOf(state))) {
            return;
        }
        setThumbState();
    }

    private void setAdapterStatesOnClickListeners(boolean set) {
        StateSeekBarViewHolder holder = null;

        for (int i = 0; i < adapter.states.size(); i++) {
            // Looks up the cell view for every state position through the layout manager and sets
            // or clears that cell's view holder as its click listener.
            View itemView = recyclerView.getLayoutManager().findViewByPosition(i);
            holder = (StateSeekBarViewHolder) recyclerView.getChildViewHolder(itemView);
            if (set) {
                itemView.setOnClickListener(holder);
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Notifies only on a real change, so releasing the thumb on the current cell is silent.
     */
    private void setNewState(int newState) {
        if (newState != state) {
            state = newState;
            if (listener != null) {
                listener.onStateChanged(state);
            }
        }
    }

    public final void setThumbState() {
        LayoutParams thumbLp = (LayoutParams) thumb.getLayoutParams();
        // Places the thumb at the state index times its width, shows that state's name in upper
        // case and tags the thumb with the state number.
        thumbLp.leftMargin = thumbLp.width * getState();
        thumb.setLayoutParams(thumbLp);
        thumb.setText(adapter.states.get(getState()).toUpperCase());
        thumb.setTag(String.valueOf(getState()));
        invalidate();
    }
}
