package com.android.common.widget;

import android.os.Bundle;

import com.chaoxing.library.app.AppFragmentActivity;

/**
 * A default implementation of a fragment pager host activity. The layout of this
 * activity must contain a {@link FragmentPagerHost} whose id is 'android.R.id.tabhost'.
 */
public class FragmentPagerActivity extends AppFragmentActivity {

    private FragmentPagerHost mPagerHost;
    private String mDefaultPager = null;
    private int    mDefaultPagerIndex = -1;

    /**
     * Used as a default when no other Pager is chosen.
     * @param pager the pager tag.
     */
    public void setDefaultPager(String pager) {
	    // Tag and index defaults exclude each other: setting one clears the other.
	    mDefaultPager = pager;
	    mDefaultPagerIndex = -1;
    }

    /**
     * Used as a default when no other Pager is chosen.
     * @param index the pager index.
     */
    public void setDefaultPager(int index) {
	    mDefaultPager = null;
	    mDefaultPagerIndex = index;
    }

    /**
     * {@inheritDoc}
     */
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);

        // The key must match the one written in onSaveInstanceState. A tag that no longer exists
        // leaves the selection unchanged.
        String pager = state.getString("currentPager");
        if (pager != null) {
            mPagerHost.setCurrentPagerByTag(pager);
        }
        // The default is used only when the saved tag was absent or matched no pager.
        if (mPagerHost.getCurrentPager() < 0 ){
            selectDefaultPager();
        }
    }

    /**
     * Selects the default pager, if one is set. A tag default is tried before an index default.
     */
    private void selectDefaultPager() {
        if (mDefaultPager != null) {
            mPagerHost.setCurrentPagerByTag(mDefaultPager);
        } else if (mDefaultPagerIndex >= 0) {
            mPagerHost.setCurrentPager(mDefaultPagerIndex);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A fresh start, with no state to restore, selects the default pager when one is set.
        if (savedInstanceState == null) {
            selectDefaultPager();
        }
        // If nothing was restored or defaulted, the first pager is selected.
        if (mPagerHost.getCurrentPager() == -1) {
            mPagerHost.setCurrentPager(0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String currentPager = mPagerHost.getCurrentPagerTag();
        if (currentPager != null) {
            outState.putString("currentPager", currentPager);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void onContentChanged() {
        super.onContentChanged();
        // mPagerHost is only assigned here, so setContentView must run before any state callback
        // that uses it.
        mPagerHost = (FragmentPagerHost) findViewById(android.R.id.tabhost);
        if( mPagerHost == null ) {
            throw new RuntimeException(
                "Your content must have a FragmentPagerHost whose id attribute is " +
                        "'android.R.id.tabhost'");
        }
        mPagerHost.setup(getSupportFragmentManager());
    }

    public FragmentPagerHost getPagerHost() {
        return mPagerHost;
    }

    public FragmentPagerWidget getPagerWidget() {
	    return mPagerHost.getPagerWidget();
    }
}
