/*
 * Gives a list the same sideways swipe-to-reveal rows: a press records the row and reads menu
 * widths from the negative margins of its "itemContainer" child. Moves scroll the whole row within
 * those widths, and release settles it open or closed through a Scroller that computeScroll()
 * drives frame by frame. Touch state and the chosen row are kept in fields shared by the touch
 * handler, open(), close() and the long-click listener.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.chaoxing.core.ResourceUtil;

public class SwipeListView extends PullToRefreshAndLoadListView {
	public static int MODE_NONE = 0x00;
	public static int MODE_LEFT = 0x01;
	public static int MODE_RIGHT = 0x02;
	public static int MODE_BOTH = MODE_LEFT | MODE_RIGHT;

	private int mode = MODE_NONE;

	// 左菜单显示的宽度
	private int leftMax = 0;
	// 右菜单显示的宽度
	private int rightMax = 0;
	// 记录当前手按下的X,Y坐标
	private int downX, downY;
	// 是否正在滑动
	private boolean swiping = false;
	/**
	 * Set on a press that found a container, and cleared once a swipe or long-click open uses it.
	 */
	private boolean slideable = false;
	private boolean scrolling = false;
	private boolean openOnLongClick = false;
	private Scroller scroller;
	private int slidePosition;
	private int touchSlop;
	private View slideView;

	public SwipeListView(Context context) {
		super(context);
		init();
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// A long press opens the row only when long-click opening is on and the press found a
		// container.
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> view, View itemView,
					int position, long id) {
				if (null!=slideView&&ViewSwipeListItem.class.isInstance(slideView)&&!((ViewSwipeListItem)slideView).isSwipeEnabled()) {
					return false;
				}
				if (openOnLongClick && slideable) {
					open();
					slideable = false;
					return true;
				}
				return false;
			}
		});
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			if (mode == MODE_NONE) {
				break;
			}
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			slidePosition = pointToPosition(downX, downY); // 通过按下的坐标来判断主易按的是那个item

			// Pressing while a row is open closes it and consumes nothing further of this gesture.
			if (scrolling) {
				closeItem();
				return false;
			}

			// 正在滚动时不能响应其它事件
			if (!scroller.isFinished()) {
				return false;
			}
			if (slidePosition == AdapterView.INVALID_POSITION) {
				break;
			}

			// Here slideView stays the whole row, so drags and animations scroll the row, not only
			// its container.
			slideView = getChildAt(slidePosition - getFirstVisiblePosition());
			if (null!=slideView&&ViewSwipeListItem.class.isInstance(slideView)&&!((ViewSwipeListItem)slideView).isSwipeEnabled()) {
				return super.onTouchEvent(ev);
			}
			// The container is used only to read the menu widths from its margins, e.g.
			// rightMargin -150 gives rightMax 150.
			View v = slideView.findViewById(ResourceUtil.getId(getContext(),
					"itemContainer"));
			if (null == v) {
				slideable = false;
				break;
			}
			slideable = true;
			MarginLayoutParams parent = (MarginLayoutParams) v
					.getLayoutParams();
			if (mode == MODE_BOTH) {
				leftMax = -parent.leftMargin;
				rightMax = -parent.rightMargin;
			} else if (mode == MODE_LEFT) {
				leftMax = -parent.leftMargin;
			} else if (mode == MODE_RIGHT) {
				rightMax = -parent.rightMargin;
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			if (null!=slideView&&ViewSwipeListItem.class.isInstance(slideView)&&!((ViewSwipeListItem)slideView).isSwipeEnabled()) {
				return super.onTouchEvent(ev);
			}
			// If this test fails on a later move, swiping keeps its earlier value.
			if (slideable && slidePosition != AdapterView.INVALID_POSITION
					&& Math.abs(ev.getX() - downX) > touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {// 当手指拖动值大于touchSlop时认为该拖动有效
				int slide = downX - (int) ev.getX();
				if (slide > 0
						&& (mode == MODE_BOTH || mode == MODE_RIGHT)
						|| slide < 0
						&& (mode == MODE_BOTH || mode == MODE_LEFT)) {
					swiping = true;
				} else {
					swiping = false;
				}
			}

			if (swiping) {
				// 屏蔽ListView child的移动以及屏蔽其OnItemClick等事件
				MotionEvent e = MotionEvent.obtain(ev);
				// The cancel copy reaches the superclass so the row loses its pressed state and
				// its click; the parent is then kept from intercepting.
				e.setAction(MotionEvent.ACTION_CANCEL | ev.getActionIndex()
						<< MotionEvent.ACTION_POINTER_INDEX_SHIFT);
				onTouchEvent(e);
				requestDisallowInterceptTouchEvent(true);

				int scrollX = downX - (int) ev.getX();
				// Drag distance is clamped to the menu width on the allowed side.
				if (scrollX < 0
						&& (mode == MODE_BOTH || mode == MODE_LEFT)) {
					//滑动距离大于最大可以滑动的距离
					if(Math.abs(scrollX)>Math.abs(leftMax))
						scrollX=-Math.abs(leftMax);
					slideView.scrollTo(scrollX, 0);
					return true;
				}
				if (scrollX > 0
						&& (mode == MODE_BOTH || mode == MODE_RIGHT)) {
					//滑动距离大于最大可以滑动的距离
					if(Math.abs(scrollX)>Math.abs(rightMax))
						scrollX=Math.abs(rightMax);
					slideView.scrollTo(scrollX, 0);
					return true;
				}
				slideView.scrollTo(0, 0);
				return true;
			}
		}
		case MotionEvent.ACTION_UP: {
			if (null!=slideView&&ViewSwipeListItem.class.isInstance(slideView)&&!((ViewSwipeListItem)slideView).isSwipeEnabled()) {
				return super.onTouchEvent(ev);
			}
			if (swiping) {
				slideable = false;
				swiping = false;
				settle();
			}
		}
		}
		return super.onTouchEvent(ev);
	}

	public void setSlidePosition(int slidePosition) {
		this.slidePosition = slidePosition;
		// Only the row is chosen here; the menu widths stay those read on the last press, and
		// open() then uses them.
		slideView = getChildAt(this.slidePosition - getFirstVisiblePosition());
	}

	/**
	 * 稳定位置
	 * */
	private void settle() {
		if (mode == MODE_NONE) {
			return;
		}
		// Half a menu width decides the result, e.g. with leftMax 100, scrollX -40 closes because
		// -40 is above -50.
		if (slideView.getScrollX() > 0
				&& (mode == MODE_BOTH || mode == MODE_RIGHT)) {
			if (slideView.getScrollX() >= rightMax / 2)
				openRight();
			else
				closeItem();
		} else if (slideView.getScrollX() < 0
				&& (mode == MODE_BOTH || mode == MODE_LEFT)) {
			if (slideView.getScrollX() <= -leftMax / 2)
				openLeft();
			else
				closeItem();
		} else {
			closeItem();
		}
	}

	private void openLeft() {
		scrolling = true;
		// The remaining distance to -leftMax sets both the scroll and its duration in ms.
		int disX = leftMax + slideView.getScrollX();
		scroller.startScroll(slideView.getScrollX(), 0, -disX, 0, Math.abs(disX));
		postInvalidate(); // 刷新itemView
	}

	private void openRight() {
		scrolling = true;
		int disX = rightMax - slideView.getScrollX();
		scroller.startScroll(slideView.getScrollX(), 0, disX, 0,
				Math.abs(disX));
		postInvalidate(); // 刷新itemView
	}

	private void closeItem() {
		scrolling = false;
		if (scroller != null && slideView != null) {
			scroller.startScroll(slideView.getScrollX(), 0,
					-slideView.getScrollX(), 0,
					Math.abs(slideView.getScrollX()));
		}
		postInvalidate(); // 刷新itemView
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Moves the row to the Scroller's current position on each frame until the animation
			// finishes.
			slideView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	public void close() {
		closeItem();
	}

	/**
	 * MODE_BOTH opens nothing, as only MODE_LEFT and MODE_RIGHT are handled.
	 */
	public void open() {
		if(null!=slideView&&ViewSwipeListItem.class.isInstance(slideView)&&!((ViewSwipeListItem)slideView).isSwipeEnabled()) {
			return;
		}
		if (mode == MODE_RIGHT) {
			openRight();
		}else if (mode == MODE_LEFT) {
			openLeft();
		}
	}
	
	public void setOpenLongClickMod(boolean openOnLongClick){
		this.openOnLongClick=openOnLongClick;
	}
	
	public boolean isScrolling() {
		return scrolling;
	}
}
