package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A label drawn on a rounded shape whose fill, stroke and corners can be set from code. */
public class FreeText extends TextView {

    private final GradientDrawable shape = new GradientDrawable();
    private int strokeWidth;

    public FreeText(Context context) {
        this(context, null);
    }

    public FreeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is the density rounded, at least 1 pixel: 2 px at density 2, 3 px at 2.75.
        strokeWidth = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        // A background from XML is kept until one of the setters below puts the shape in its
        // place.
        if (getBackground() == null) {
            setBackground(shape);
        }
    }

    public void setSolid(int color) {
        shape.setColor(color);
        // Each setter sets the shape as the background again, which replaces any other drawable.
        setBackground(shape);
    }

    public void setStrokeColor(int color) {
        shape.setStroke(strokeWidth, color);
        setBackground(shape);
    }

    /** Stroke and fill in one colour. */
    public void setStrokeSHBGColor(int color) {
        shape.setColor(color);
        shape.setStroke(strokeWidth, color);
        setBackground(shape);
    }

    /** The stroke of a list item: a thin line in the given colour. */
    public void setStrokeColorItem(int color) {
        shape.setStroke(strokeWidth, color);
        setBackground(shape);
    }

    public void setCornerRadius(float radius) {
        shape.setCornerRadius(radius);
        setBackground(shape);
    }
}
