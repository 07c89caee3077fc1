/*
 * Shows each CateInfo as a single text row holding its name, using the fixed text-only layout.
 * Rows are reused through a holder stored in each view's tag, and each bind overwrites the name
 * text.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.scholarship.document.CateInfo;

import java.util.List;

public class CateInfoAdapter extends BaseAdapter {

	private List<CateInfo> cateInfos;
	private LayoutInflater inflater;
	private int layoutRes;

	public CateInfoAdapter(Context context, List<CateInfo> cateInfo) {
		this.cateInfos = cateInfo;
		inflater = LayoutInflater.from(context);
		layoutRes = R.layout.list_item_only_text;
	}

	@Override
	public int getCount() {
		return cateInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return cateInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CateViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new CateViewHolder();
			view = inflater
					.inflate(layoutRes, null);
			// The text-only layout must contain a view with id tvName.
			viewHolder.name = view.findViewById(R.id.tvName);

			view.setTag(viewHolder);
		} else {
			viewHolder = (CateViewHolder) convertView.getTag();
			view = convertView;
		}
		CateInfo cateInfo = cateInfos.get(position);
		viewHolder.name.setText(cateInfo.getName());
		return view;
	}

	public final class CateViewHolder {
		public TextView name;
	}
}
