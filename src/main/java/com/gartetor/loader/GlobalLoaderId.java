/*
 * Holds loader ids for LoaderManager as distinct hexadecimal constants.
 */
package com.gartetor.loader;

/**
 * LoaderManager中全局loaderId维护类，所有的loaderId应该在这里
 * 定义，避免冲突。
 */
public class GlobalLoaderId {

    public static final int LOADER_ID_LOCAL_COURSE = 0x1001;

    public static final int LOADER_ID_ONLINE_COURSE = 0x1002;
}
