/*
 * Drives one band session in order: a search listener passes the first reported identifier to the
 * test thread through a one-slot queue, and that identifier is then used for a blocking connect.
 * Over that connection the test writes a two-byte step target, reads it back as hex and prints the
 * device info fields. Every step after the search depends on the identifier the search delivered.
 */
package examples;

import com.landicorp.lklB3.GetDeviceInfo;
import com.landicorp.lklB3.LakalaBand;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Finds and connects the simulated band, sets and reads the step target, reads the device info.
 */
@RunWith(RobolectricTestRunner.class)
public class BandExample {

    @Test
    public void run() throws Exception {
        LakalaBand band = LakalaBand.getInstance(RuntimeEnvironment.getApplication());
        // The queue holds one element, so add would throw IllegalStateException on the listener's
        // thread if a second device were reported before the poll below takes the first.
        BlockingQueue<String> found = new ArrayBlockingQueue<>(1);
        band.searchDevice(new CommunicationManagerBase.DeviceSearchListener() {
            @Override
            public void onDeviceFound(DeviceInfo device) {
                found.add(device.getIdentifier());
            }

            @Override
            public void onSearchComplete() {
            }
        }, 5000);
        // This gives null if no device arrives within five seconds, and connectDeviceSync is then
        // called with null.
        String mac = found.poll(5, TimeUnit.SECONDS);
        System.out.println("found band " + mac + ", connected: " + band.connectDeviceSync(mac));

        // Two raw bytes go out unchanged, and the hex print on the next line shows whether the
        // band returned the same pair.
        band.setCurrentSportTarget(new byte[]{0x27, 0x10});
        System.out.println("step target: " + StringUtil.byte2HexStr(band.getCurrentSportTarget()));

        GetDeviceInfo info = band.getDeviceInfo();
        System.out.println("device: sn " + info.sn + ", lakala sn " + info.lakalasn + ", ksn " + info.ksn
                + ", firmware " + info.firmwareVersion + ", card script " + info.cardScirptVer
                + ", allocation " + info.bandAllocation + ", type " + info.bandType);
    }
}
