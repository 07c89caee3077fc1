package com.gartetor.to;

import com.gartetor.loader.Data4;

/**
 * "msg":[..]
 */
public class TMsgList<T> extends Data4<T> {
}
