/*
 * Holds only public fields and sets none of them, so every field stays null until something fills
 * it in.
 */
package com.landicorp.lklB3;

import com.landicorp.command.BandCapability;

/**
 * 手环信息，由LakalaBand.getDeviceInfo填写
 */
public class GetDeviceInfo {
    public BandCapability bandCap;
    public String lakalasn;
    public String ksn;
    public String sn;
    public String firmwareVersion;
    public String cardScirptVer;
    public String bandAllocation;
    public String bandType;
}
