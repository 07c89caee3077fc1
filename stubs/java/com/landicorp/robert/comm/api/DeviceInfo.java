package com.landicorp.robert.comm.api;

/**
 * Stand-in for the band SDK's device address: the band's MAC and the channel to reach it.
 */
public class DeviceInfo {
    private String identifier;
    private CommunicationManagerBase.DeviceCommunicationChannel devChannel;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel devChannel) {
        this.devChannel = devChannel;
    }
}
