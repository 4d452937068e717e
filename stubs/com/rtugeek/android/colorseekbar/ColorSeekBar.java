// Stand-in for the ColorSeekBar library, which is not served here: a small horizontal colour slider.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    /**
     * The gradient colours are fixed in this stub, while the library lets them be replaced, for
     * example through setColorSeeds.
     */
    private static final int[] COLORS = {
        0xFF000000, 0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF
    };

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int maxPosition = 100;
    private int position;
    private float barHeight;
    private float thumbHeight;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        // In this stub the attributes reach only View, while the library also reads its own XML
        // attributes, such as bar height and colour seeds, from them.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = 4 * density;
        thumbHeight = 20 * density;
    }

    public void setOnColorChangeListener(OnColorChangeListener l) {
        listener = l;
    }

    public void setMaxPosition(int max) {
        maxPosition = Math.max(1, max);
        position = Math.min(position, maxPosition);
        invalidate();
    }

    public void setColorBarPosition(int position) {
        this.position = Math.max(0, Math.min(position, maxPosition));
        invalidate();
    }

    public void setBarHeight(float px) {
        barHeight = px;
        requestLayout();
        invalidate();
    }

    public void setThumbHeight(float px) {
        thumbHeight = px;
        requestLayout();
        invalidate();
    }

    public int getColor() {
        int n = COLORS.length;
        float t = (float) position / maxPosition * (n - 1);
        int i = (int) Math.floor(t);
        int a = COLORS[i];
        int b = COLORS[Math.min(i + 1, n - 1)];
        float f = t - i;
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = (a >>> shift) & 0xFF;
            int cb = (b >>> shift) & 0xFF;
            out |= (Math.round(ca + (cb - ca) * f) & 0xFF) << shift;
        }
        return out;
    }

    private float barLeft() {
        return getPaddingLeft() + thumbHeight / 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbHeight / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int wanted = (int) Math.ceil(Math.max(thumbHeight, barHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = barLeft();
        float right = Math.max(left, barRight());
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, cy - barHeight / 2, right, cy + barHeight / 2, barPaint);
        float cx = left + (right - left) * position / maxPosition;
        thumbPaint.setColor(getColor());
        canvas.drawCircle(cx, cy, thumbHeight / 2, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float left = barLeft();
            float right = barRight();
            float span = right - left;
            float frac = span <= 0 ? 0 : (event.getX() - left) / span;
            frac = Math.max(0f, Math.min(1f, frac));
            setColorBarPosition(Math.round(frac * maxPosition));
            if (listener != null) {
                listener.onColorChangeListener(position, 0, getColor());
            }
            invalidate();
        }
        return true;
    }
}
