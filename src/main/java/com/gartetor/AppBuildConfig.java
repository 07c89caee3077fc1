package com.gartetor;

/**
 * Build settings of the app.
 */
public class AppBuildConfig {
    /** The manifest package; it names the app's FileProvider authority. */
    public static String applicationId = "com.gartetor";
    /** A debug build shows error details on screen. */
    public static boolean debug = false;
}
