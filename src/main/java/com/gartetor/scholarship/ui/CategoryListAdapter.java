/*
 * Shows categories that are stored in maps, where each map must carry a JourCategoryInfo under the
 * key "categoryInfo"; its magname becomes the row text. The two constructors differ only in the
 * row layout, which must contain ivCateImg, tvName and ivRight. Rows are reused through a holder
 * stored in each view's tag.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.scholarship.document.JourCategoryInfo;

import java.util.List;
import java.util.Map;

public class CategoryListAdapter extends BaseAdapter {

	/**
	 * Only the "categoryInfo" key of each map is read.
	 */
	private List<Map<String, Object>> items;
	private LayoutInflater inflater;
	private int layoutRes;

	public CategoryListAdapter(Context context,
			List<Map<String, Object>> magInfo) {
		this.items = magInfo;
		inflater = LayoutInflater.from(context);
		layoutRes = R.layout.list_item_only_text;
	}
	public CategoryListAdapter(Context context,
			List<Map<String, Object>> magInfo,int layoutRes) {
		this.items = magInfo;
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHolder = null;
		View view = null;
		if (convertView == null) {
			viewHolder = new CategoryViewHolder();
			view = inflater.inflate(layoutRes, null);
			viewHolder.cateImage = view
					.findViewById(R.id.ivCateImg);
			viewHolder.name = view.findViewById(R.id.tvName);
			viewHolder.rightArrow = view.findViewById(R.id.ivRight);
			view.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
			view = convertView;
		}
		// On every bind the image is made visible and the arrow hidden, overriding whatever the
		// layout declares and whatever a recycled row held.
		viewHolder.cateImage.setVisibility(View.VISIBLE);
		viewHolder.rightArrow.setVisibility(View.GONE);
		// A map without this key yields null, and getMagname then throws; a value of another type
		// fails the cast.
		JourCategoryInfo categoryInfo = (JourCategoryInfo) items.get(position).get(
				"categoryInfo");
		
		viewHolder.name.setText(categoryInfo.getMagname());
		return view;
	}

	public final class CategoryViewHolder {
		public ImageView cateImage;
		public TextView name;
		public ImageView rightArrow;
	}
}
