/*
 * A plain enum of three power actions with no codes attached.
 */
package com.landicorp.lklB3;

/**
 * 系统电源管理：下电，待机模式，重启
 */
public enum SystemPowerManageType {
    POWER_DOWN,
    POWER_SAVE_MODE,
    POWER_REBOOT
}
