package com.landicorp.robert.comm.api;

/**
 * Stand-in for the band SDK's communication types: the search listener, the channel and the mode.
 */
public class CommunicationManagerBase {

    public interface DeviceSearchListener {
        void onDeviceFound(DeviceInfo device);

        void onSearchComplete();
    }

    public enum DeviceCommunicationChannel {
        BLUETOOTH_LOW_ENERGY_RAW
    }

    public enum CommunicationMode {
        MODE_DUPLEX
    }
}
