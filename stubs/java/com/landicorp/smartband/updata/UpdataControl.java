package com.landicorp.smartband.updata;

import android.content.Context;

import com.landicorp.lklB3.customer.LandiCustomer;
import com.landicorp.mpos.updata.IUpdataCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.Arrays;

/**
 * Stand-in for the band SDK's firmware/file upload module. It finds the simulated band by the
 * identifier (MAC) of the DeviceInfo and hands it the bytes from offset to offset + length as the
 * uploaded file, reporting progress in percent per block and then completion, from a worker
 * thread. A null or unknown identifier reports updataError.
 */
public class UpdataControl {
    public static final int ERROR_NO_DEVICE = 1;
    private static final int BLOCK = 256;
    private static final UpdataControl INSTANCE = new UpdataControl();

    public static UpdataControl getInstance_2() {
        return INSTANCE;
    }

    public void LaunchUpdataFirmware(Context context, final byte[] data, final int offset, final int length,
                                     DeviceInfo deviceInfo, final IUpdataCallback callback, boolean b1, boolean b2,
                                     Object unused, CommunicationManagerBase.CommunicationMode mode) {
        final LandiCustomer band = LandiCustomer.find(deviceInfo.getIdentifier());
        new Thread(() -> {
            if (band == null) {
                callback.updataError(ERROR_NO_DEVICE);
                return;
            }
            for (int sent = 0; sent < length; ) {
                sent = Math.min(length, sent + BLOCK);
                callback.updateProgress(sent * 100f / length);
            }
            band.uploaded = Arrays.copyOfRange(data, offset, offset + length);
            callback.updataComplete();
        }).start();
    }
}
