/*
 * Keeps four ints, the absolute and selected minimum and maximum, as the one state that drawing,
 * touch handling and the public accessors all read. onDraw maps the selected values to x positions
 * with valueToX. A touch picks a thumb with nearerThumb, turns x back into a value with xToValue,
 * and moveThumbTo clamps that value against the other thumb. pressedThumb carries the chosen thumb
 * from ACTION_DOWN through MOVE and UP until release clears it.
 */
package com.talnoria.hoodluv.rangeSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.talnoria.hoodluv.R;

/**
 * A horizontal bar with two thumbs selecting a whole-number range inside an absolute range.
 * The absolute range comes from the XML attributes app:absoluteMinValue and app:absoluteMaxValue
 * (defaults 0 and 100); right after inflation the selection is the whole absolute range. Values
 * are Integers, whatever T is declared as. Dragging moves the thumb nearer to the touch, and each
 * change made by touch is reported to the listener; the setters do not report.
 */
public class RangeSeekBar<T extends Number> extends View {

    private static final int DEFAULT_MIN = 0;
    private static final int DEFAULT_MAX = 100;

    /**
     * Sizes in dp, turned into pixels by multiplying by the screen density; at density 2 the thumb
     * radius becomes 20 px.
     */
    private static final float THUMB_RADIUS_DP = 10f;
    private static final float LINE_HEIGHT_DP = 3f;
    private static final float DEFAULT_WIDTH_DP = 200f;

    /**
     * Values of pressedThumb; NO_THUMB means no drag is in progress, so MOVE and UP leave the
     * selection alone.
     */
    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    /**
     * The clamps in the setters and in moveThumbTo keep absoluteMin ≤ selectedMin ≤ selectedMax ≤
     * absoluteMax, provided the absolute bounds come in that order.
     */
    private int absoluteMinValue;
    private int absoluteMaxValue;
    private int selectedMinValue;
    private int selectedMaxValue;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float thumbRadius;
    private float lineHeight;
    private float density;

    /**
     * Set on ACTION_DOWN and cleared by release, so one gesture drags the same thumb even if the
     * finger crosses the other.
     */
    private int pressedThumb = NO_THUMB;

    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        absoluteMinValue = DEFAULT_MIN;
        absoluteMaxValue = DEFAULT_MAX;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            absoluteMinValue = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, DEFAULT_MIN);
            absoluteMaxValue = a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, DEFAULT_MAX);
            a.recycle();
        }
        selectedMinValue = absoluteMinValue;
        selectedMaxValue = absoluteMaxValue;

        density = context.getResources().getDisplayMetrics().density;
        thumbRadius = THUMB_RADIUS_DP * density;
        lineHeight = LINE_HEIGHT_DP * density;

        int accent = resolveAccentColor(context);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(lineHeight);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        rangePaint.setColor(accent);
        rangePaint.setStrokeWidth(lineHeight);
        rangePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(accent);
        thumbPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * The theme's colorAccent, or a dark grey when the theme has none.
     */
    private static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        // The type check accepts only colour-integer values, so an attribute that resolves to any
        // other type also falls back to dark grey.
        if (context.getTheme().resolveAttribute(R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.DKGRAY;
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMinValue() {
        return (T) Integer.valueOf(selectedMinValue);
    }

    @SuppressWarnings("unchecked")
    public T getSelectedMaxValue() {
        return (T) Integer.valueOf(selectedMaxValue);
    }

    /**
     * Kept between the absolute minimum and the selected maximum, so set the maximum first when
     * both move up.
     */
    public void setSelectedMinValue(T value) {
        // intValue drops any fraction, so 12.7 becomes 12; with absolute 0..100 and selected max
        // 40, setSelectedMinValue(60) stores 40.
        selectedMinValue = clamp(value.intValue(), absoluteMinValue, selectedMaxValue);
        invalidate();
    }

    /**
     * Kept between the selected minimum and the absolute maximum.
     */
    public void setSelectedMaxValue(T value) {
        // With selected min 30, setSelectedMaxValue(10) stores 30, so the thumbs meet instead of
        // crossing.
        selectedMaxValue = clamp(value.intValue(), selectedMinValue, absoluteMaxValue);
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 200 dp of width and one thumb diameter of height, plus padding; resolveSize
        // keeps these under wrap_content up to the parent's limit and takes the given size for an
        // exact spec.
        int desiredWidth = (int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);

        canvas.drawLine(lineStart(), centerY, lineEnd(), centerY, linePaint);
        canvas.drawLine(minX, centerY, maxX, centerY, rangePaint);
        // Half alpha marks a disabled bar; only the thumbs change, and the lines keep full
        // opacity.
        thumbPaint.setAlpha(isEnabled() ? 255 : 128);
        // The dragged thumb is drawn at full radius and the other at 85 percent, which is also the
        // size of both when idle.
        canvas.drawCircle(minX, centerY, pressedThumb == MIN_THUMB ? thumbRadius : thumbRadius * 0.85f, thumbPaint);
        canvas.drawCircle(maxX, centerY, pressedThumb == MAX_THUMB ? thumbRadius : thumbRadius * 0.85f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unconsumed, so a disabled bar gets no later events of
        // it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = nearerThumb(event.getX());
                setPressed(true);
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking over a horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // Moving on DOWN lets a plain tap jump the nearer thumb to the touched value.
                moveThumbTo(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NO_THUMB) {
                    moveThumbTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != NO_THUMB) {
                    moveThumbTo(event.getX());
                    // Reports the finished gesture to click listeners and accessibility services.
                    performClick();
                }
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel keeps whatever value the last MOVE set; only the pressed state is undone.
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        pressedThumb = NO_THUMB;
        setPressed(false);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
        invalidate();
    }

    /**
     * Moves the pressed thumb to the value under x and tells the listener when the value changed.
     */
    private void moveThumbTo(float x) {
        // The raw value is clamped against the other thumb: dragging the min thumb to 70 while max
        // is 40 stores 40.
        int value = xToValue(x);
        boolean changed = false;
        if (pressedThumb == MIN_THUMB) {
            value = clamp(value, absoluteMinValue, selectedMaxValue);
            // Only a real change redraws and notifies, so MOVE events within one value step send
            // nothing.
            changed = value != selectedMinValue;
            selectedMinValue = value;
        } else if (pressedThumb == MAX_THUMB) {
            value = clamp(value, selectedMinValue, absoluteMaxValue);
            changed = value != selectedMaxValue;
            selectedMaxValue = value;
        }
        if (changed) {
            invalidate();
            if (listener != null) {
                listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
            }
        }
    }

    /**
     * The thumb closer to x. When both thumbs sit on the same spot, the side of the touch decides,
     * and a touch right on them takes the one that can still move.
     */
    private int nearerThumb(float x) {
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        float toMin = Math.abs(x - minX);
        float toMax = Math.abs(x - maxX);
        if (toMin < toMax) {
            return MIN_THUMB;
        }
        if (toMax < toMin) {
            return MAX_THUMB;
        }
        // Equal distances with both thumbs on one x: a touch to the left takes the min thumb so it
        // can move left, and a touch to the right takes the max thumb.
        if (x < minX) {
            return MIN_THUMB;
        }
        if (x > maxX) {
            return MAX_THUMB;
        }
        // Reached when x lies on both thumbs or exactly halfway between two separate ones; with
        // both at 100 of 0..100 it gives MIN_THUMB, since max cannot rise further.
        return selectedMaxValue >= absoluteMaxValue ? MIN_THUMB : MAX_THUMB;
    }

    /**
     * The track is inset by one thumb radius at each end, so a thumb centred on an end stays
     * inside the padding.
     */
    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float valueToX(int value) {
        int span = absoluteMaxValue - absoluteMinValue;
        // Zero when both absolute bounds are equal; every value is then drawn at the line start
        // instead of dividing by zero.
        if (span == 0) {
            return lineStart();
        }
        // With range 0..100 and a line from 20 to 220 px, value 25 lands at 20 + 25 × 200 / 100 =
        // 70 px.
        return lineStart() + (value - absoluteMinValue) * (lineEnd() - lineStart()) / span;
    }

    private int xToValue(float x) {
        float width = lineEnd() - lineStart();
        // Zero or less before layout, or when padding and thumb insets take the whole width.
        if (width <= 0) {
            return absoluteMinValue;
        }
        float fraction = (x - lineStart()) / width;
        // Rounds to the nearest step: on a 20..220 px line over 0..100, x = 70 gives 25, and x = 0
        // gives -10, which the clamp below raises to 0.
        int value = absoluteMinValue + Math.round(fraction * (absoluteMaxValue - absoluteMinValue));
        return clamp(value, absoluteMinValue, absoluteMaxValue);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Told of every change of the selection made by touch.
     */
    public interface OnRangeSeekBarChangeListener<T extends Number> {
        /**
         * bar is typed with a wildcard, so one listener can serve bars of any T; the values are
         * Integers at runtime.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
