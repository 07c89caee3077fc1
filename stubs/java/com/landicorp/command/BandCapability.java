package com.landicorp.command;

/**
 * Stand-in for the band SDK's capability record, built from the band's capability bytes.
 */
public class BandCapability {
    private final byte[] capability;

    public BandCapability(byte[] capability) {
        this.capability = capability;
    }
}
