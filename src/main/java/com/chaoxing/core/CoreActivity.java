package com.chaoxing.core;

import android.app.Activity;

/**
 * The framework's activity base. BaseActivity builds on its lifecycle callbacks.
 */
public class CoreActivity extends Activity {
}
