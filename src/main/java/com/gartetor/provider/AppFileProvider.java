/*
 * Declares an app-specific FileProvider subclass that adds no behaviour of its own.
 */
package com.gartetor.provider;

import android.support.v4.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
