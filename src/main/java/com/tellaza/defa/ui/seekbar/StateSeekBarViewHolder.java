/*
 * Handles a click on one state cell by moving StateSeekBar's thumb to that cell with a slide
 * animation.
 */
package com.tellaza.defa.ui.seekbar;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class StateSeekBarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public ViewDataBinding dataBinding;
    public int position;
    public StateSeekBar listener;

    public StateSeekBarViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View view) {
        // The thumb's layout moves to the target at once. The TranslateAnimation then starts at
        // the old spot, offset by source minus target, and runs to zero: a move from 0 to 400
        // starts at -400. state is set here without a callback; the bar's animation listener
        // reports it when the 300 ms slide ends.
        int targetMargin = position * listener.thumb.getLayoutParams().width;

        listener.state = position;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) listener.thumb.getLayoutParams();
        int sourceMargin = lp.leftMargin;
        lp.leftMargin = targetMargin;
        listener.thumb.setLayoutParams(lp);

        Animation animation = new TranslateAnimation(sourceMargin - targetMargin, 0, 0, 0);
        animation.setAnimationListener(listener.animationListener);
        animation.setDuration(300);
        listener.thumb.startAnimation(animation);
    }
}
