package com.gartetor.scholarship.widget;

public interface WheelAdapter {
    /** The text of an item, or null out of range. */
    String getItem(int index);

    int getItemCount();

    /** The item shown first, or -1 for none given. */
    int getCurrentIndex();
}
