package com.chaoxing.library.app;

import android.support.v4.app.FragmentActivity;

/**
 * The framework's fragment activity base, such as for FragmentPagerActivity.
 */
public class AppFragmentActivity extends FragmentActivity {
}
