/*
 * Lists JourCatalogInfo entries as rows whose single button shows the catalog name. The caller
 * supplies the row layout, which must contain a Button with id ivHotBookCover. Rows are reused
 * through a holder kept in each view's tag.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.scholarship.document.JourCatalogInfo;

import java.util.List;

public class CatalogListAdapter extends BaseAdapter {
	private List<JourCatalogInfo> catalogs;
	private LayoutInflater inflater;
	private int layoutRes;

	public CatalogListAdapter(Context context, List<JourCatalogInfo> catalogs,
			int layoutRes) {
		this.catalogs = catalogs;
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return catalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return catalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions.
		return position;
	}
	
	/**
	 * Returns the same list instance the adapter reads, so changes made through it affect what the
	 * adapter shows.
	 */
	public List<JourCatalogInfo> getCatalogs()
	{
		return catalogs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new CatalogViewHolder();
			view = inflater.inflate(layoutRes, null);
			// The view found under this id is stored as a Button, so the layout must hold a Button
			// there or the assignment fails at runtime.
			viewHolder.button = view.findViewById(R.id.ivHotBookCover);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CatalogViewHolder) convertView.getTag();
			view = convertView;
		}
		JourCatalogInfo catalog = catalogs.get(position);
		// Only the button text is rebound; the holder's other fields are never filled.
		viewHolder.button.setText(catalog.getName());
		return view;
	}

	public final class CatalogViewHolder {
		public Button button;
		public TextView subtitle;
		public TextView extra;
	}
}
