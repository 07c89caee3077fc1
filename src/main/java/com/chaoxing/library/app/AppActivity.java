package com.chaoxing.library.app;

import android.app.Activity;

/**
 * The framework's activity base for screens that load their data, such as BaseHttpLoadActivity.
 */
public class AppActivity extends Activity {
}
