/*
 * Sends connectivity broadcasts through the Robolectric application and checks that
 * NetworkMonitor's reported state follows the shadowed active network. It expects "none" when
 * there is no active network and "<type name> connected" for a connected Wi-Fi network.
 */
package com.calvodor.android.lps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calvodor.sdkbase.network.NetworkMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class RKPushBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(Intent intent) {
        // Broadcast receivers run on the main looper, so it is idled before any assertion reads
        // their effect.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theSystemsNetworkChangeReachesTheMonitor() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network is the case the monitor must report as "none".
        shadowOf(cm).setActiveNetworkInfo(null);
        // setPackage limits delivery to this app's own receivers.
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        assertEquals("none", NetworkMonitor.getInstance().getNetworkState());

        // The arguments set the detailed state, the type TYPE_WIFI, subtype 0, availability true
        // and the state CONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // a system broadcast carries no package
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(wifi.getTypeName() + " connected", NetworkMonitor.getInstance().getNetworkState());
    }
}
