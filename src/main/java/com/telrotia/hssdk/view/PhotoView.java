/*
 * Lets an image be pinched to zoom: a ScaleGestureDetector feeds onScale, which clamps a running
 * scale between 1 and 4 and applies each change to an image matrix around the fingers' focus
 * point.
 */
package com.telrotia.hssdk.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image that zooms with two fingers, between its fitted size and four times it. */
public class PhotoView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the product, then applies only the step from the old scale: at 3.5 with a
                // factor of 1.5 the product 5.25 becomes 4, and the matrix is scaled by 4 / 3.5 ≈
                // 1.14.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                // Back at 1 the view returns to FIT_CENTER, so the next zoom reseeds the matrix
                // from the fitted image matrix below.
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                    return true;
                }
                if (getScaleType() != ScaleType.MATRIX) {
                    matrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-touch goes only to the detector; single touches reach ImageView unless a pinch is
        // still running.
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            scaleDetector.onTouchEvent(event);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
