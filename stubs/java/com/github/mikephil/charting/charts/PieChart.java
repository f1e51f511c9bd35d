/*
 * Draws the pie from the PieData and maps a released touch back to a slice by summing the same
 * clockwise sweeps that onDraw uses.
 */
package com.github.mikephil.charting.charts;

/*
 * Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, served by no reachable
 * registry), with only the members the app calls. It keeps its data, draws plain slices clockwise
 * from the top (and the hole with the centre text), and a tap on a slice calls the selection
 * listener with that slice's entry and a Highlight whose x is the slice index; a tap outside the
 * pie calls onNothingSelected. No animation, legend, slice text or values.
 */

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private boolean highlightPerTap = true, drawHole = true;
    private float holeRadius = 50f, centerTextSize = 12f;
    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public Legend getLegend() {
        return legend;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public void setCenterTextSize(float sp) {
        centerTextSize = sp;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /**
     * Ignored here, so no translucent ring is drawn round the hole, unlike the library, which
     * draws one.
     */
    public void setTransparentCircleRadius(float percent) {
    }

    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    private float total() {
        float total = 0;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) total += set.getEntryForIndex(i).getY();
        return total;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.9f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || total() <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius(), start = 270f;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        PieDataSet set = data.getDataSet();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = set.getEntryForIndex(i).getY() / total() * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
        if (!drawHole) return;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, centerTextSize, getResources().getDisplayMetrics()));
        String[] lines = centerText.toString().split("\n");
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], cx, cy + (i - (lines.length - 1) / 2f) * paint.getTextSize(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        if (!highlightPerTap || listener == null || data == null || total() <= 0) return true;
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        if (Math.hypot(dx, dy) > radius()) {
            listener.onNothingSelected();
            return true;
        }
        // Clockwise from the top, as the slices are drawn.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
        PieDataSet set = data.getDataSet();
        float end = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += set.getEntryForIndex(i).getY() / total() * 360f;
            if (angle < end) {
                // Every tap on a slice calls onValueSelected again, while the library treats a
                // second tap on the highlighted slice as a deselect and calls onNothingSelected.
                listener.onValueSelected(set.getEntryForIndex(i), new Highlight(i));
                return true;
            }
        }
        return true;
    }
}
