/*
 * Draws a spinner: a full grey ring with a white 45-degree arc over it, drawn inside the view's
 * padding. Each onDraw moves the arc's start forward by 10 degrees and asks for another draw 30 ms
 * later, so the arc turns about once every 1.08 s. The ProgressBar progress value is never read.
 */
package com.android.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.chaoxing.core.util.DensityHelper;

/**
 * 环形进度条
 */
public class CircleProgressBar extends ProgressBar{
	
	/** 起始角度与扫描的角度 **/
	private int startAngle = 0;
	/**
	 * These are degrees. Because onDraw wraps startAngle modulo 360, it stays in steps of 10 from
	 * 0 to 350.
	 */
	private int sweepAngle = 45;
	
	/** 进度明亮部分的绘制颜色 **/
	private int progressColor;
	/** 背景环的绘制颜色 **/
	private int bgCircleColor;
	
	/** 进度条边框宽度 **/
	private int borderWidth = 2;
	
	/** 绘制该圆环进度条的画笔 **/
	private Paint mPaint;
	private RectF oval;

	public CircleProgressBar(Context context) {
		super(context);
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * borderWidth starts as 2 dp and is turned into pixels here. Every later draw uses that pixel
	 * value.
	 */
	private void init(){

		/** 初始化背景环颜色, 默认为灰色 **/
		bgCircleColor = Color.rgb(135, 138, 140);
		/** 默认进度条颜色为白色 **/
		progressColor = Color.rgb(255, 255, 255);
		/** 将进度条宽度由dp换算为像素 */
		borderWidth = DensityHelper.dpToPx(getContext(), borderWidth);
			
		oval = new RectF();
		/** 初始化画笔 **/
		initPaint();
	}
	
	/**
	 * 初始化画笔
	 */
	private void initPaint(){
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		/** 去锯齿 **/
		mPaint.setAntiAlias(true);
        /** 保持笔刷的颜色 **/
        mPaint.setColor(Color.TRANSPARENT);
        /** 防抖动 **/
        mPaint.setDither(true);
        mPaint.setFilterBitmap(true);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// The stroke is centred on the oval's edge, so insetting by the full border width keeps
		// the ring inside the padding with half a width to spare.
		oval.set((borderWidth + getPaddingLeft()), 
				(borderWidth + getPaddingTop()), 
				(getWidth() - borderWidth - getPaddingRight()),
				(getHeight() - borderWidth - getPaddingBottom()));
		/** 绘制背景环 **/
		drawBgCircle(canvas, oval);
		drawProgress(canvas, oval);
		
		startAngle +=10;
		/** 三十毫秒更新一次进度显示的弧度 **/
		postInvalidateDelayed(30);
		
		// Wrapping after the increment turns 350 into 360 and then into 0.
		startAngle %= 360;
	}
	
	private void drawBgCircle(Canvas canvas, RectF dateRect){
		/** 设置为线框 **/
		mPaint.setStyle(Paint.Style.STROKE);
		/** 设置背景颜色 */
		mPaint.setColor(bgCircleColor);
		/** 设置边框宽度 **/
		mPaint.setStrokeWidth(borderWidth);
		
		canvas.save();
		canvas.drawArc(dateRect, 0, 360, false, mPaint); 
		canvas.restore();
		/** 重置画笔 **/
		resetPaint();
	}
	
	private void drawProgress(Canvas canvas, RectF dateRect){
		/** 设置为线框 **/
		mPaint.setStyle(Paint.Style.STROKE);
		/** 设置进度颜色 */
		mPaint.setColor(progressColor);
		/** 设置边框宽度 **/
		mPaint.setStrokeWidth(borderWidth);
		
		/** 绘制旋转的进度弧 **/
		canvas.save();
		canvas.drawArc(dateRect, startAngle, sweepAngle, false, mPaint); 
		canvas.restore();
		/** 重置画笔 **/
		resetPaint();
	}
	
	/**
	 * 重新设置画笔
	 */
	private void resetPaint(){
		// Resetting clears the style, colour and width that a draw method set. initPaint then
		// turns anti-aliasing and dithering back on for the next draw.
		mPaint.reset();
		initPaint();
	}

}
