/*
 * Stand-in for the colour picker library's view (com.rarepebble.colorpicker), which is not
 * served here. It fills itself with its colour; a touch picks a new one, the hue across and the
 * saturation down.
 */
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View
{
    private int color = Color.WHITE;

    public ColorPickerView(Context context)
    {
        super(context);
    }

    public void setColor(int color)
    {
        this.color = color;
        invalidate();
    }

    public int getColor()
    {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        float hue = 360f * Math.max(0, Math.min(event.getX(), getWidth())) / Math.max(1, getWidth());
        float saturation = Math.max(0, Math.min(event.getY(), getHeight())) / Math.max(1, getHeight());
        setColor(Color.HSVToColor(new float[]{hue, saturation, 1f}));
        return true;
    }
}
