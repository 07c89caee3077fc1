package com.gartetor;

/**
 * The user's display settings.
 */
public class AppConfig {
    /** 0: day, 1: night mode. */
    public static int displayMode = 0;
}
