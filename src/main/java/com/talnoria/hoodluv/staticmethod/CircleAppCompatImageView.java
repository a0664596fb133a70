package com.talnoria.hoodluv.staticmethod;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An AppCompatImageView that draws its image cropped to the largest circle fitting inside its
 * padding. Everything else (scale type, Glide targets, selected/pressed state selectors,
 * background) is the plain ImageView behaviour.
 */
public class CircleAppCompatImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public CircleAppCompatImageView(Context context) {
        super(context);
    }

    public CircleAppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleAppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        clipPath.reset();
        clipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                radius, Path.Direction.CW);

        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
