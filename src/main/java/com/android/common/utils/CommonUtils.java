/*
 * Debounces clicks using timestamps held in static fields, with every method synchronized on the
 * class. Each variant compares the current time with its own last accepted click. The exception is
 * lastClickTime, which is shared by the untagged and Object-tag variants, so calls to one affect
 * the other.
 */
package com.android.common.utils;

import com.gartetor.util.StringUtils;

public class CommonUtils {

	private static long lastClickTime;
	private static Object objTag;

	/**
	 * 间隔小于residenceTime 为连击
	 */
	public synchronized static boolean isFastClick(long residenceTime) {
		long time = System.currentTimeMillis();
		// A fast click does not move lastClickTime, so the window counts from the last accepted
		// click. With 300 ms, clicks at t, t+200 and t+400 return false, true, false.
		if (time - lastClickTime < residenceTime) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	private static String sLastTag;
	private static long sLastClickTimeByTag;

	/**
	 * 间隔小于200 则为连击
	 */
	public synchronized static boolean isFastClick(String tag) {
		return isFastClick(tag, 200);
	}

	/**
	 * 间隔小于residenceTime 为连击
	 */
	public synchronized static boolean isFastClick(String tag, long residenceTime) {
		// A new tag resets the timer and is never a fast click. Tags are compared by value here,
		// but by reference in the Object variant.
		if (!StringUtils.isEqual(tag, sLastTag)) {
			sLastTag = tag;
			sLastClickTimeByTag = System.currentTimeMillis();
			return false;
		}
		sLastTag = tag;

		long time = System.currentTimeMillis();
		if (time - sLastClickTimeByTag < residenceTime) {
			return true;
		}
		sLastClickTimeByTag = time;
		return false;
	}

	/**
	 * 间隔小于residenceTime 为连击
	 */
	public synchronized static boolean isFastClick(Object tag, long residenceTime) {
		if (tag != objTag) {
			lastClickTime = System.currentTimeMillis();
			objTag = tag;
			return false;
		}
		long time = System.currentTimeMillis();
		if (time - lastClickTime < residenceTime) {
			// Unlike the untagged variant, a fast click also refreshes the timestamp. With 300 ms,
			// clicks every 200 ms on the same tag stay fast indefinitely.
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 间隔小于300ms， 则为连击
	 */
	public synchronized static boolean isFastClick() {
		return isFastClick(300);
	}

	/**
	 * 间隔小于300ms， 则为连击
	 */
	public synchronized static boolean isFastClick(Object tag) {
		return isFastClick(tag, 300);
	}

	private static long forwardExecutorLastClickTime; //转发分享click

	/**
	 * 获取连击状态
	 */
	public synchronized static boolean isForwardExecutorFastClick(long residenceTime) {
		long time = System.currentTimeMillis();
		if (time - forwardExecutorLastClickTime < residenceTime) {
			return true;
		}
		forwardExecutorLastClickTime = time;
		return false;
	}
}
