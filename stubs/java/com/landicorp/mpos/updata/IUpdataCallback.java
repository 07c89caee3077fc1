package com.landicorp.mpos.updata;

/**
 * Stand-in for the band SDK's upload callback: progress, then completion or an error code.
 */
public interface IUpdataCallback {
    void updataComplete();

    void updateProgress(float progress);

    void updataError(int code);
}
