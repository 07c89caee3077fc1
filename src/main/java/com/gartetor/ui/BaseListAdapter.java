/*
 * Adapts a list kept by the caller to an AdapterView: getCount and getItem read the list on every
 * call, so changes to it show on the next refresh. Subclasses build rows with the shared inflater.
 * A null list fails at the first getCount.
 */
package com.gartetor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a caller-owned list; subclasses make the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter
{
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items;

    public BaseListAdapter(Context context, List<T> items)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }
}
