package com.android.common.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.common.CommonConstants;
import com.android.common.utils.LogUtils;
import com.android.common.utils.ResourcesUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * Container for a filmstrip.  This object holds two children: a set of page
 * indicators, which the user can use to navigate to different pages, and a
 * {@link ViewPager}, which the user can use to page through different views.
 */
public class FragmentPagerHost extends LinearLayout implements ViewPager.OnPageChangeListener {

	protected FragmentPagerWidget mPagerWidget;

	private ComicPagerAdapter mPagerAdapter;

	private ViewPager mPagerContent;

	private ViewPager.OnPageChangeListener mPagerListener;

	/** The Pager specifications to be used. */
	private ArrayList<PagerSpec> mPagerSpecs = new ArrayList<PagerSpec>(2);

	/** The current tab. */
	protected int mCurrentPager = -1;

	protected FragmentManager mLocalActivityManager = null;

	private ImageView    cursorImageView;                       // 下划线图片

	private int           cursorWidth;                          // 下划线宽度
	
	private	Handler		  handler = new Handler();

	/**
	 * A tab has a tab indicator, content, and a tag that is used
	 * to keep track of it.  This builder helps choose among these objects
	 * and is passed to {@link FragmentPagerHost#addPager(PagerSpec)}.
	 */
	public class PagerSpec {

		// Common member fields.
		private String mTag;

		// Strategies for the indicator and content.
		private IndicatorStrategy mIndicatorStrategy;
		private ContentStrategy mContentStrategy;

		private PagerSpec(String tag) {
			mTag = tag;
		}

		/**
		 * Specify a view as the indicator.
		 */
		public PagerSpec setIndicator(View view) {
			mIndicatorStrategy = new ViewIndicatorStrategy(view);
			return this;
		}

		/**
		 * Specify a {@link Fragment} as the content.
		 */
		public PagerSpec setContent(Fragment fragment) {
			mContentStrategy = new FragmentContentStrategy(mTag, fragment);
			return this;
		}

		public String getTag() {
			return mTag;
		}
	}

	public interface PagerContentFactory {

		/**
		 * Callback to make the content.  Can be used to provide content for the pager
		 * indicator or do something when the user selects a Pager.
		 */
		View createPagerContent(String tag);
	}

	//
	// Constructors for the class.
	//

	public FragmentPagerHost(Context context) {
		super(context);
		initPagerHost();
	}

	public FragmentPagerHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPagerHost();
	}

	private void initPagerHost(){
		setFocusableInTouchMode(true);
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		mCurrentPager = -1;
	}
	
	protected void initCursorOffset(){
		
		// Needs a cursor view, a known cursor width and a selection, or there is nothing to place.
		if( cursorImageView == null || cursorWidth <= 0 || mCurrentPager == -1)
			return ;
		
		View currentView = mPagerWidget.getChildAt(mCurrentPager);
		int left	     = currentView.getLeft();
		int right 	     = currentView.getRight();
		// Before layout both edges are 0, so the cursor is only placed once the indicator has a
		// width.
		if( right > left )
		{
			Matrix matrix = new Matrix();
			// Centres the cursor under the indicator: left 100, right 300, cursorWidth 40 gives dx
			// = 100 + (200 - 40) / 2 = 180.
			int dx    = left + (right - left - cursorWidth)/2;
			
			LogUtils.d("dx:" + dx);
			matrix.postTranslate(dx, 0);
			
			cursorImageView.clearAnimation();
			cursorImageView.setImageMatrix(matrix);
			fromXDelta = 0;
			cursorImageView.postInvalidate();
		}
	}
	
	/**
	 * Cursor offset where the last animation ended. setFillAfter keeps the cursor there, so the
	 * next animation starts from this value.
	 */
	private int	fromXDelta;
	/**
	 * 标签选择变化，移动下划线
	 * 
	 * @param fromIndex
	 *            : 移动开始的位置
	 * @param toIndex
	 *            : 移动截止的位置
	 * 
	 */
	protected void moveCursor(int fromIndex, int toIndex) {
		
		
		if ( cursorImageView == null || cursorWidth <= 0 )
			return;
		
		View fromView =	mPagerWidget.getChildAt(fromIndex);
		View toView    = mPagerWidget.getChildAt(toIndex);
		
		if( toView.getVisibility() == View.GONE )
			return ;
		
		// A missing or hidden indicator has no usable bounds, so the cursor jumps to the target instead of
		// animating. The jump is posted so the target's bounds are read on a later pass, and the
		// offset restarts at 0 because the matrix now holds the absolute position.
		if( fromView == null || fromView.getVisibility() == View.GONE )
		{
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					int left   = toView.getLeft();
					int right  = toView.getRight();
					if( right > left ){
						Matrix matrix = new Matrix();
						int dx    = left + (right - left - cursorWidth)/2;
						LogUtils.d("dx:" + dx);
						matrix.postTranslate(dx, 0);
						
						cursorImageView.clearAnimation();
						cursorImageView.setImageMatrix(matrix);
						fromXDelta  = 0;
					}
					cursorImageView.invalidate();
				}
			});
			return ;
		}
		
		int fromXTmp = fromXDelta;
		int toXTmp 	 = toView.getLeft() + (toView.getRight() - toView.getLeft() - cursorWidth)/2;
		// Adds the distance between the two indicator centres to the previous offset: offset 0,
		// from centre 180, to centre 480 gives 300.
		int toXDelta = fromXTmp + toXTmp  - (fromView.getLeft() + (fromView.getRight() - fromView.getLeft() - cursorWidth)/2);
		
		Animation animation = new TranslateAnimation(fromXTmp, toXDelta, 0, 0);
		fromXDelta = toXDelta;
		animation.setFillAfter(true);
		animation.setDuration(CommonConstants.ANIM_DURATION_CURSOR);
		cursorImageView.startAnimation(animation);
		
	}
	
	protected void initCursor() {
		if (cursorImageView == null)
			return;
		
		if( cursorImageView.getDrawable() != null ) {
			// With no drawable, cursorWidth stays 0 and every cursor move is skipped.
			cursorWidth = cursorImageView.getDrawable().getIntrinsicWidth();
			LogUtils.d("cursorWidth:" + cursorWidth);
		}
		
		initCursorOffset();
	}
	
	/**
	 * Create a PagerSpec for the FragmentPagerHost.
	 *
	 * @param tag must be a non-empty string.
	 * @return a PagerSpec instance, guaranteed not {@code null}.
	 */
	public PagerSpec newPagerSpec(String tag) {
		return new PagerSpec(tag);
	}

	/**
	 * <p>Call setup() before adding any tabs.  It looks up the pager widget
	 * ('android.R.id.tabs'), the ViewPager ('android.R.id.tabcontent') and the
	 * optional cursor image.</p>
	 *
	 * <p>Call {@link #setup(FragmentManager)} instead if you need to use
	 * the content switching features of FragmentPagerHost.</p>
	 */
	public void setup() {
		mPagerWidget = (FragmentPagerWidget) findViewById(android.R.id.tabs);
		if (mPagerWidget == null) {
			throw new RuntimeException(
					"Your FragmentPagerHost must have a FragmentPagerWidget "
					+ "whose id attribute is 'android.R.id.tabs'");
		}
		mPagerWidget.setHost(this);
		mPagerWidget.setPagerSelectionListener(new FragmentPagerWidget.OnPagerSelectionChanged() {
			@Override
			public void onPagerSelectionChanged(int tabIndex,
					boolean clicked) {
				setCurrentPager(tabIndex);
				if (clicked) {
					mPagerContent.requestFocus(FOCUS_FORWARD);
				}
			}
		});

		mPagerContent = (ViewPager) findViewById(android.R.id.tabcontent);
		if (mPagerContent == null) {
			throw new RuntimeException(
					"Your FragmentPagerHost must have a ViewPager "
					+ "whose id attribute is 'android.R.id.tabcontent'");
		}

		// The cursor view is looked up by its resource name and is optional.
		cursorImageView = (ImageView) findViewById(ResourcesUtils.getIdentifier(getContext(), "cursor", "id"));
		initCursor();
	}

	/**
	 * If you are using the content switching features of FragmentPagerHost,
	 * then you must use this version of {@link #setup()} so that
	 * the fragment manager is available to the host to create the content as needed.
	 *
	 * You must call this before adding any tabs.
	 *
	 * @param localActivityManager Used to create the view for each pager when needed.
	 */
	public void setup(FragmentManager localActivityManager) {
		setup();
		// setup() runs before the manager is stored. This is fine because the adapter that needs
		// the manager is only built on the first setCurrentPager.
		mLocalActivityManager = localActivityManager;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 添加新页到FragmentPagerHost.
	 *
	 * @param pagerSpec Specifies how to create the indicator 
	 * 			and what to display when the tab is selected.
	 */
	public void addPager(PagerSpec pagerSpec) {
		addPager(pagerSpec,false);
	}

	public void addPager(PagerSpec pagerSpec,boolean bGone) { 

		if (pagerSpec.mIndicatorStrategy == null) {
			throw new IllegalArgumentException("you must specify a way to create the tab indicator.");
		}

		if (pagerSpec.mContentStrategy == null) {
			throw new IllegalArgumentException("you must specify a way to create the tab content");
		}
		View tabIndicator = pagerSpec.mIndicatorStrategy.createIndicatorView();

		// A hidden indicator still takes an index, so widget children stay aligned with
		// mPagerSpecs.
		if( bGone ){
			tabIndicator.setVisibility(View.GONE);
		} 

		mPagerWidget.addView(tabIndicator);
		mPagerSpecs.add(pagerSpec);
		if (mPagerAdapter != null) {
			mPagerAdapter.notifyDataSetChanged();
		}

		// setCurrentPager never writes mCurrentPager itself, so the first added pager is marked
		// selected here.
		if (mCurrentPager == -1) {
			setCurrentPager(0);
			mCurrentPager = 0;
		}
		initCursorOffset();
	}

	public void clearAllPagers() {

		mPagerWidget.removeAllViews();
		// Resets mCurrentPager to -1 so the next addPager selects index 0 again.
		initPagerHost();
		mPagerContent.removeAllViews();
		mPagerSpecs.clear();
		if (mPagerAdapter != null) {
			mPagerAdapter.notifyDataSetChanged();
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Provides access to the pager widget which draws the Pager set.
	 */
	public FragmentPagerWidget getPagerWidget() {
		return mPagerWidget;
	}

	public String getCurrentPagerTag() {
		if (mCurrentPager >= 0 && mCurrentPager < mPagerSpecs.size()) {
			return mPagerSpecs.get(mCurrentPager).getTag();
		}
		return null;
	}

	public int getCurrentPager() {
		return mCurrentPager;
	}

	public int getPagerCount() {
		return mPagerSpecs.size();
	}
	/**
	 * 判断是否是最后一页
	 */
	public boolean isLastPager(){
		// With no pagers this returns true, since both sides are -1.
		return mCurrentPager == mPagerSpecs.size() - 1;
	}

	/**
	 * 判断是否是第一页
	 */
	public boolean isFirstPager(){
		return mCurrentPager == 0;
	}

	public void setCurrentPagerByTag(String id) {
		for (int i = 0; i < mPagerSpecs.size(); i++) {
			// The first matching tag wins. Every tag must be non-null or equals throws.
			if (mPagerSpecs.get(i).getTag().equals(id)) {
				setCurrentPager(i);
				break;
			}
		}
	}

	/**
	 * 设置选中的Pager
	 *
	 * @param pagerIndex The index of the Pager to select; out-of-range indices are ignored.
	 */
	public void setCurrentPager(int pagerIndex) {
		if (pagerIndex < 0 || pagerIndex >= mPagerSpecs.size()) {
			return;
		}

		if (pagerIndex == mCurrentPager) {
			return;
		}

		// The adapter is created on the first valid selection and shares the mPagerSpecs list
		// itself, so later adds and clears show after notifyDataSetChanged.
		if( mPagerAdapter == null ) {
			mPagerAdapter = new ComicPagerAdapter(mLocalActivityManager, mPagerSpecs);
			mPagerContent.setAdapter(mPagerAdapter);
			mPagerContent.setOnPageChangeListener(this);
		}
		mPagerWidget.setCurrentPager(pagerIndex);
		mPagerContent.setCurrentItem(pagerIndex);
	}

	public void setOnPagerChangedListener(ViewPager.OnPageChangeListener listener) {
		mPagerListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if( mPagerListener != null ){
			mPagerListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if( mPagerListener != null ){
			mPagerListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int index) {
		NBSActionInstrumentation.onPageSelectedEnter(index, this);
		// Runs while mCurrentPager still holds the old index, so the widget and ViewPager are
		// updated to the new one.
		setCurrentPager(index);
		// Must come before the assignment below, because the old index is the animation's starting
		// point.
		moveCursor(mCurrentPager, index);
		mCurrentPager = index;
		if( mPagerListener != null ){
			mPagerListener.onPageSelected(index);
		}
		NBSActionInstrumentation.onPageSelectedExit();
	}

	//--------------------------------------------------------
	public class ComicPagerAdapter extends FragmentStatePagerAdapter {

		private ArrayList<PagerSpec> mPagerSpecs;

		public ComicPagerAdapter(FragmentManager fm, ArrayList<PagerSpec> PagerSpecs) {
			super(fm);
			mPagerSpecs = PagerSpecs;
		}

		@Override
		public int getCount() {
			return mPagerSpecs.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so
			// cleared or added specs take effect.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int index) {
			// Returns the same Fragment instance each time it is asked.
			return mPagerSpecs.get(index).mContentStrategy.getContentView();
		}
	}

	//
	// Domain classes for the strategies used by PagerSpec.
	//

	private interface IndicatorStrategy {
		/**
		 * Return the pagerwidget indicator View
		 */
		View createIndicatorView();
	}

	private interface ContentStrategy {
		/**
		 * Return the pagecontent content view
		 */
		Fragment getContentView();
	}


	private class ViewIndicatorStrategy implements IndicatorStrategy {

		private final View mView;

		private ViewIndicatorStrategy(View view) {
			mView = view;
		}

		public View createIndicatorView() {
			// Returns the same view every call, so one spec must not be added twice.
			return mView;
		}
	}

	private class FragmentContentStrategy implements ContentStrategy {

		private final Fragment mFragment;
		private final String mTag;

		private FragmentContentStrategy(String tag, Fragment fragment) {
			mTag = tag;
			mFragment = fragment;
		}

		public Fragment getContentView() {

			return mFragment;
		}

	}
}
