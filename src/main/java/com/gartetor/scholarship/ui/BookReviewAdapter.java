/*
 * Shows BookReview objects in a plain list as rows with a name line and a detail line. The row
 * layout can be passed in, or the two-argument constructor picks the default review item layout.
 * Rows are reused through a holder stored in each view's tag, and every bind rewrites both text
 * views.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartetor.R;
import com.gartetor.scholarship.document.BookReview;

import java.util.List;

public class BookReviewAdapter extends BaseAdapter {	
	private Context context;
	private List<BookReview> reviews;
	private LayoutInflater inflater;
	private int layoutRes;
	public BookReviewAdapter(Context context, List<BookReview> reviews, int layoutRes)
	{
		this.context = context;
		this.reviews = reviews;
		this.layoutRes = layoutRes;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Uses the default review row layout, which must contain tvTitle and tvDetail.
	 */
	public BookReviewAdapter(Context context, List<BookReview> reviews)
	{
		this(context, reviews, R.layout.book_review_list_item);		
	}
	
	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReviewViewHolder viewHolder = null;
		View view = null;
		if(convertView == null)
		{
			viewHolder = new ReviewViewHolder();
			view = inflater.inflate(layoutRes, null);
			viewHolder.title = view.findViewById(R.id.tvTitle);
			viewHolder.detail = view.findViewById(R.id.tvDetail);		
			
			view.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ReviewViewHolder) convertView.getTag();
			view = convertView;
		}
		
		BookReview review = reviews.get(position);
		// The username is shown when it is non-null and non-empty; otherwise the numeric user id
		// is shown as text, so an empty name with user id 42 shows "42".
		if(review.getUsername() != null && !review.getUsername().equals(""))
			viewHolder.title.setText(review.getUsername());
		else
			viewHolder.title.setText("" + review.getUserId());
		// A null or empty detail empties the detail view, so a reused row shows no earlier detail.
		if(review.getDetail() != null && !review.getDetail().equals(""))
			viewHolder.detail.setText(review.getDetail());
		else
			viewHolder.detail.setText("");
		
		return view;
	}
	
	/**
	 * Holds the two text views found once at inflate time; getView fills only title and detail.
	 */
	class ReviewViewHolder
	{
		public TextView title;
		public TextView detail;
		public TextView extra;
	}

}
