/*
 * Supplies JourCatalogInfo names to a wheel picker, with an optional starting index where
 * NO_SELECTION (-1) means none.
 */
package com.gartetor.scholarship.ui;

import com.gartetor.scholarship.document.JourCatalogInfo;
import com.gartetor.scholarship.widget.WheelAdapter;

import java.util.ArrayList;

public class JourCatalogWheelAdapter implements WheelAdapter {
    public static final int NO_SELECTION = -1;
    private ArrayList<JourCatalogInfo> items;
    private int selectedIndex;

    public JourCatalogWheelAdapter(ArrayList<JourCatalogInfo> items) {
        this(items, NO_SELECTION);
    }
    
    public JourCatalogWheelAdapter(ArrayList<JourCatalogInfo> items, int selectedIndex) {
    	this.items = items;
    	this.selectedIndex = selectedIndex;
    }
    
    @Override
    public String getItem(int index) {
        // An out-of-range index returns null instead of throwing; with 3 items, index 3 gives
        // null.
        if (index >= 0 && index < items.size()) {
            return items.get(index).getName().toString();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getCurrentIndex() {
        // Returns the constructor value unchanged; it is not checked against the list size.
        return selectedIndex;
    }
}
