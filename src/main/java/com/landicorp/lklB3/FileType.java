/*
 * A plain enum with no fields or methods; its constants carry no codes of their own.
 */
package com.landicorp.lklB3;

/**
 * 手环内的文件或记录类型
 */
public enum FileType {
    CARD_SCIRPT,
    HEART_RECORD,
    TRADE_RECORD,
    RUNNING_RECORD,
    POWERUP_LOGO
}
