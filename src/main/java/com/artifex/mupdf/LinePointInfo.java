/*
 * Extends RectF but keeps its own point (mX, mY), word size, indices and links to a line and a
 * word. getCurrentRectF hands back an explicitly set rect, or builds one from the point and word
 * size. No method here writes the inherited left/top/right/bottom fields, so those stay separate
 * from mX/mY.
 */
package com.artifex.mupdf;

import android.graphics.RectF;

public class LinePointInfo extends RectF {
    private float mX;
    private float mY;
    private int lineIndex;
    private int index;
    private float mWordWidth;
    private float mWordHeight;
    /**
     * Fully qualified because this LineInfo comes from another package and is a different class
     * from LineInfo in this package. The two are not interchangeable.
     */
    private com.chaoxing.reader.document.LineInfo mLineInfo;
    private WordInfo mWordInfo;
    /**
     * Null until setCurrentRectF is called. While it is non-null, getCurrentRectF returns this
     * exact object instead of computing a rect.
     */
    private RectF currentRectF;

    public LinePointInfo() {

    }

    /**
     * Word width and height stay 0, so getCurrentRectF yields a zero-size rect at (x, y) until the
     * word size is set.
     */
    public LinePointInfo(float x, float y) {
        mX = x;
        mY = y;
    }

    public void setWordInfo(WordInfo mWordInfo) {
        this.mWordInfo = mWordInfo;
    }

    public void setLineInfo(com.chaoxing.reader.document.LineInfo mLineInfo) {
        this.mLineInfo = mLineInfo;
    }

    public com.chaoxing.reader.document.LineInfo getLineInfo() {
        return mLineInfo;
    }

    public WordInfo getWordInfo() {
        return mWordInfo;
    }

    public void setCurrentRectF(RectF currentRectF) {
        this.currentRectF = currentRectF;
    }

    public float getmX() {
        return mX;
    }

    public void setmX(float mX) {
        this.mX = mX;
    }

    public float getmY() {
        return mY;
    }

    public void setmY(float mY) {
        this.mY = mY;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The rect set by setCurrentRectF; until one is set, a new rect from mX/mY and the word size.
     * For example, (10,20) with a 5x8 word gives (10,20,15,28).
     */
    public RectF getCurrentRectF() {
        if (currentRectF != null) {
            return currentRectF;
        }
        // A new RectF is built on each call, so edits to the returned rect are not kept and later
        // word-size changes show up on the next call.
        return new RectF(mX, mY, mX + mWordWidth, mY + mWordHeight);
    }

    public float getmWordWidth() {
        return mWordWidth;
    }

    public void setmWordWidth(float mWordWidth) {
        this.mWordWidth = mWordWidth;
    }

    public float getmWordHeight() {
        return mWordHeight;
    }

    public void setmWordHeight(float mWordHeight) {
        this.mWordHeight = mWordHeight;
    }
}
