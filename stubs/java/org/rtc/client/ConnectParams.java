package org.rtc.client;

import java.util.List;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Stand-in for the media wrapper's connection parameters: the ICE servers, whether this side
 * offers, and the remote offer on the answering side.
 */
public class ConnectParams {
    public final List<PeerConnection.IceServer> iceServers;
    public final boolean offer;
    public final SessionDescription description;

    public ConnectParams(List<PeerConnection.IceServer> iceServers, boolean offer, SessionDescription description) {
        this.iceServers = iceServers;
        this.offer = offer;
        this.description = description;
    }
}
