/*
 * Supplies a list of integers to a wheel picker in reverse order, adding a settable offset to each
 * displayed value.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.widget.WheelAdapter;

import java.util.ArrayList;

public class ReversedNumberWheelAdapter implements WheelAdapter {
	public static final int NO_SELECTION = -1;
	private ArrayList<Integer> numbers;
	private int defaultIndex;
	private int offset = 0; //get item value offset

	public ReversedNumberWheelAdapter(ArrayList<Integer> numbers) {
		this(numbers, NO_SELECTION);
	}
	
	public ReversedNumberWheelAdapter(ArrayList<Integer> numbers, int selected) {
		this.numbers = numbers;
		this.defaultIndex = selected;
		offset = 0;
	}
	
	@Override
	public String getItem(int index) {
		if (index >= 0 && index < numbers.size()) {
			// For numbers [5, 6, 7] with offset 0, index 0 gives "7" and index 2 gives "5"; with
			// offset 1, index 0 gives "8".
			return Integer.valueOf(numbers.get(numbers.size() - index - 1) + offset).toString();
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return numbers.size();
	}

	@Override
	public int getCurrentIndex() {
		return defaultIndex;
	}

	public ArrayList<Integer> getNumbers() {
		return numbers;
	}

	/**
	 * The offset is applied only when an item is displayed; the stored numbers stay unchanged.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}
}
