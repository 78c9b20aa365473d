/*
 * Gives the label a rounded frame with 4 dp corners and a 1 dp stroke in the text colour read at
 * construction, replacing any background set in the layout.
 */
package com.ralnotec.gamebox.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label in a rounded frame of its own text colour.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable frame = new GradientDrawable();
        float density = getResources().getDisplayMetrics().density;
        frame.setCornerRadius(4 * density);
        // The cast truncates, so at density 1.5 the stroke is 1 px; text colour changes made later
        // leave the frame's colour as it was.
        frame.setStroke((int) density, getCurrentTextColor());
        setBackground(frame);
    }
}
