package com.gartetor.to;

import com.gartetor.loader.ListData;

/**
 * {"list":[..]}
 */
public class TList<T> extends ListData<T> {
}
