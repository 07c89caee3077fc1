package com.landicorp.command;

/**
 * Stand-in for the band SDK's device information: serials, versions, allocation, type and
 * capability.
 */
public class BandDeviceInfo {
    public String clientSN;
    public String pinpadSN;
    public String terminalSn;
    public String userSoftVer;
    public String cardScriptVersion;
    public String bandAllocation;
    public String customDevType;
    public BandCapability bandCapability;
}
