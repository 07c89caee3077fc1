package com.android.common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** Keeps each arc and line drawn on it, with the paint as it was at that moment. */
class RecordingCanvas extends Canvas {
    final List<String> arcs = new ArrayList<String>();
    final List<String> lines = new ArrayList<String>();

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        arcs.add(String.format("%08x %.0f %.0f w%.0f", paint.getColor(), startAngle, sweepAngle, paint.getStrokeWidth()));
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        lines.add(String.format("%08x %.0f-%.0f", paint.getColor(), startX, stopX));
    }
}
