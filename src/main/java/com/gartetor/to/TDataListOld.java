package com.gartetor.to;

import java.util.List;

/**
 * {"result":true,"msg":"..","data":[..]}
 */
public class TDataListOld<T> extends TDataOld<List<T>> {
}
