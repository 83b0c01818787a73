/*
 * Horizontal time-of-day ruler: a baseline near the top with ticks every twenty-fourth of the
 * width, taller ticks at each quarter labeled 06:00, 12:00 and 18:00, and medium ticks halfway
 * between them. Its sizes and paints are public fields that the creator must fill before the first
 * draw.
 */
package com.tellaza.defa.switchy.ui.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public final class WeatherScale extends View {
    
    /**
     * The tick heights are the y coordinates where each tick ends, since every tick runs from y 5
     * to this value.
     */
    public int majorTickHeight;
    public int minorTickHeight;
    public int halfMajorTickHeight;
    /**
     * Baseline y of the time labels.
     */
    public int textMargin;
    public int textWidth;

    public Paint tickPaint;
    public Paint textPaint;

    public WeatherScale(Context context) {
        super(context);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = 5;

        int mostLeftPosition = 1;
        int mostRightPosition = getWidth()-2;

        canvas.drawLine(mostLeftPosition, height, mostRightPosition, height, tickPaint);

        // r is a quarter of the width and posSmall a twenty-fourth of it, so a width of 240 gives
        // r = 60 and a tick every 10 px. The width must be at least 24 so that the step is not
        // zero.
        int r = width / 4;
        int posSmall = r / 6;

        for (int i = 0; i <= width; i = i+posSmall){

            int h = majorTickHeight;

            // Edge ticks are drawn at x 1 and width-2 so they stay inside the view; i reaches the
            // width exactly only when the width is a multiple of posSmall.
            if (i == 0) {
                canvas.drawLine(mostLeftPosition, height, mostLeftPosition, h, tickPaint);
            }else if(i == width) {
                canvas.drawLine(mostRightPosition, height, mostRightPosition, h, tickPaint);
            }else if(i % r == 0) {
                canvas.drawLine(i, height, i, h, tickPaint);

                // The quarter index, 1 to 3, picks the label, which is shifted left by half its
                // width to center it on the tick.
                h = i/r;
                int xMargin = textMargin;
                int timeMargin = textWidth;
                switch(h){
                    case 1:
                        canvas.drawText("06:00", i-timeMargin/2, xMargin, textPaint);
                        break;
                    case 2:
                        canvas.drawText("12:00", i-timeMargin/2, xMargin, textPaint);
                        break;
                    case 3:
                        canvas.drawText("18:00", i-timeMargin/2, xMargin, textPaint);
                        break;
                }
            }else if(i % (r/2) == 0) {
                h = halfMajorTickHeight;
                canvas.drawLine(i, height, i, h, tickPaint);
            }else{
                canvas.drawLine(i, height, i, minorTickHeight, tickPaint);
            }
        }
    }
}
