package com.gartetor.loader;

/**
 * 按偏移分页的一页列表
 */
public class OffsetData<T> extends ListData<T> {
}
