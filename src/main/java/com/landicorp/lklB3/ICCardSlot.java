/*
 * An enum with a single constant, so only one IC card slot can be named.
 */
package com.landicorp.lklB3;

/**
 * IC卡槽
 */
public enum ICCardSlot {
    IC_SLOT_SLE
}
