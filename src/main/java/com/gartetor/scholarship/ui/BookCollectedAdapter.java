/*
 * Adapts a list of string group titles, each with its own list of string child labels, for an
 * expandable list view. The two lists run in parallel: the child list at index i belongs to group
 * i, so lookups by position only work while both lists stay the same length. Group and child rows
 * are inflated from fixed layouts once, and then reused through holder objects kept in each view's
 * tag.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.R;

import java.util.ArrayList;
import java.util.List;

public class BookCollectedAdapter extends BaseExpandableListAdapter {
	private ArrayList<String> groups;
	/**
	 * Indexed by group position; each inner list holds the child labels shown under that group.
	 */
	private ArrayList<List<String>> children;
	private LayoutInflater groupInflater;
	private LayoutInflater childInflater;
	private int groupLayoutRes;
	private int childLayoutRes;

	public BookCollectedAdapter(Context context, ArrayList<String> group,
			ArrayList<List<String>> child) {
		// Both layout ids are fixed here; neither constructor nor caller can change them.
		groupLayoutRes = R.layout.book_detail_collected_group_item;
		childLayoutRes = R.layout.book_detail_collected_child_item;
		this.groups = group;
		this.children = child;
		this.groupInflater = LayoutInflater.from(context);
		this.childInflater = LayoutInflater.from(context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		GroupViewHolder groupViewHolder = null;
		View view = null;
		if (convertView == null) {
			groupViewHolder = new GroupViewHolder();
			// A new row is inflated only when there is no recycled view; its looked-up views are
			// cached in the tag so that later binds skip findViewById.
			view = groupInflater.inflate(groupLayoutRes, null);
			groupViewHolder.title = view
					.findViewById(R.id.tvProvince);
			groupViewHolder.indicator = view
					.findViewById(R.id.ivIndicator);
			view.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
			view = convertView;
		}

		// The title is written only while the groups list is non-empty.
		if (groups.size() > 0)
			groupViewHolder.title.setText(groups.get(groupPosition));
		// The indicator is reset to the down arrow on every bind and switched to the up arrow only
		// when the group is expanded, so a recycled row never keeps another group's arrow.
		groupViewHolder.indicator
				.setBackgroundResource(R.drawable.group_indicator_down);
		if (isExpanded) {
			groupViewHolder.indicator
					.setBackgroundResource(R.drawable.group_indicator_up);
		}
		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows reuse the group holder type but fill only its title; the indicator field
		// stays null for them.
		GroupViewHolder childViewHolder = null;
		if (convertView == null) {
			childViewHolder = new GroupViewHolder();
			convertView = childInflater.inflate(childLayoutRes, null);
			childViewHolder.title = convertView
					.findViewById(R.id.tvSchool);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (GroupViewHolder) convertView.getTag();
		}
		// The label is looked up with both positions, so the inner list for groupPosition must
		// hold at least childPosition + 1 entries.
		if (!children.isEmpty())
			childViewHolder.title.setText(children.get(groupPosition).get(
					childPosition));
		return convertView;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Caches the views found in a row at inflate time; child rows leave the indicator unset.
	 */
	public final class GroupViewHolder {
		public TextView title;
		public ImageView indicator;
	}
}
