package com.chaoxing.mobile.app;

import android.support.v4.app.Fragment;

/**
 * The framework's fragment base, such as for BaseHttpLoadFragment.
 */
public class AppFragment extends Fragment {
}
