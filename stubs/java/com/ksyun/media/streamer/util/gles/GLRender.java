package com.ksyun.media.streamer.util.gles;

/**
 * Stand-in for the streaming SDK's GL renderer, which is not rebuilt here: a plain type that the
 * image filters keep a reference to. Nothing is drawn.
 */
public class GLRender {
    public GLRender() {
    }
}
