/*
 * Checks the payment service API in two parts. The first builds the BTC string from a batch number
 * and SE id, with init returning 0 on valid input and -1 otherwise. The second reads the CPLC and
 * opens and closes a logic channel through an array of readers.
 */
package com.landicorp.android.band.unionpay;

import static com.landicorp.robert.comm.util.StringUtil.hexStr2Bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landicorp.android.band.openmobileapi.Reader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LDUnionPayServiceAPITest {
    /**
     * getCPLCInfo is expected to return this hex string unchanged.
     */
    private static final String CPLC = "4790507147905071000000000000000000000000000000000000000000000000"
            + "00000000000000000000";

    @Test
    public void buildsTheBtcString() throws Exception {
        LDUnionPayServiceAPI api = new LDUnionPayServiceAPI();
        BTCInfo info = new BTCInfo();
        info.setBatchNum("1708");
        info.setSeId("12345678901234567890");
        api.setBTCInfo(info);
        // A 20-character SE id together with a four-digit batch passes init.
        assertEquals(0, api.init());
        // The string embeds the batch "1708" and the seven digits "3456789" taken from the SE id.
        assertEquals("1812" + "0105" + "02" + "1708" + "0" + "3456789" + "0001" + "03020000" + "4C616B616C61"
                + "424C57" + "01" + "03", api.getBTCInfo());

        // A 10-character SE id is rejected.
        info.setSeId("1234567890");
        api.setBTCInfo(info);
        assertEquals(-1, api.init());
        // With the short SE id still set, a null batch also gives -1.
        info.setBatchNum(null);
        api.setBTCInfo(info);
        assertEquals(-1, api.init());
        // A fresh info with a batch but no SE id fails as well.
        BTCInfo noSeId = new BTCInfo();
        noSeId.setBatchNum("1708");
        api.setBTCInfo(noSeId);
        assertEquals(-1, api.init());
    }

    @Test
    public void readsCplcAndOpensChannels() throws Exception {
        // The single reader is built from the CPLC and two further hex byte strings.
        Reader[] readers = {new Reader(hexStr2Bytes(CPLC), hexStr2Bytes("A000000333"), hexStr2Bytes("A0000003330101"))};
        LDUnionPayServiceAPI api = new LDUnionPayServiceAPI();
        assertEquals(CPLC, api.getCPLCInfo(readers));

        // Opening succeeds for the byte string the reader was built with and gives null for one it
        // was not built with.
        assertNotNull(api.openLogicChannel(readers, hexStr2Bytes("A0000003330101")));
        assertNull(api.openLogicChannel(readers, hexStr2Bytes("A0000000041010")));
        assertTrue(api.closeLogicChannel());
    }
}
