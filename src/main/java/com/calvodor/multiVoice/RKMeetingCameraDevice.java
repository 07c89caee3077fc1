/*
 * Camera choices for setCamera, rear mapped to 0 and front to 1, read through getCamera.
 */
package com.calvodor.multiVoice;

public enum RKMeetingCameraDevice {

    CAMERA_REAR(0),

    CAMERA_FRONT(1);

    private int camera;

    RKMeetingCameraDevice(int camera) {
        this.camera = camera;
    }

    public final int getCamera() {
        return camera;
    }

}
