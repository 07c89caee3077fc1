/*
 * Adds nothing to ExpandableListView and has only the constructor that layout inflation calls.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class SlideExpandableListView extends ExpandableListView {

	public SlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
