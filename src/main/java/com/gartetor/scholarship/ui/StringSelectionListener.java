package com.gartetor.scholarship.ui;

/**
 * 接收选择结果的监听器接口
 *
 */
public interface StringSelectionListener {
	/**
	 * 选择完毕后的回调函数
	 * @param selection 选择结果
	 */
	public void onSelected(String selection);
}
