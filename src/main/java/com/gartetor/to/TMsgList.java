package com.gartetor.to;

import com.gartetor.loader.MsgArrayData;

/**
 * "msg":[..]
 */
public class TMsgList<T> extends MsgArrayData<T> {
}
