/*
 * Clips each draw of the image to a rounded rectangle over the padded content area, then lets
 * AppCompatImageView draw inside that clip. The radius is converted from dp to pixels once in
 * init, while the path is rebuilt on every onDraw, so the clip follows changes of size and
 * padding.
 */
package com.talnoria.hoodluv.staticmethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose image is drawn with rounded corners (the picture bubble of the chat). The
 * corner radius is fixed at CORNER_RADIUS_DP.
 */
public class RoundishImageView extends AppCompatImageView {

    private static final float CORNER_RADIUS_DP = 10f;

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RoundishImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // For example, 10 dp at density 3 gives a 30 px corner radius.
        cornerRadius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        // Save and restore confine the clip to this onDraw, so drawing that happens after it, such
        // as the foreground, is not clipped.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
