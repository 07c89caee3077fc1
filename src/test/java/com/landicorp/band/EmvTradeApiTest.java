/*
 * Runs the trade API's static calls against the band under Robolectric. setUp resets the band
 * singleton, connects it synchronously and calls emvInit before each test. The tests then add AID
 * entries and start and continue a trade. Start writes the card's answer into the given stream,
 * continue writes the selected AID, and both return status codes.
 */
package com.landicorp.band;

import static com.landicorp.robert.comm.util.StringUtil.byte2HexStr;
import static com.landicorp.robert.comm.util.StringUtil.hexStr2Bytes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.landicorp.lklB3.LakalaBand;
import com.landicorp.lklB3.customer.LandiCustomer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EmvTradeApiTest {
    private LakalaBand band;

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance build a new band for this test's
        // application instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(LakalaBand.class, "mInstance", null);
        band = LakalaBand.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(band.connectDeviceSync(LandiCustomer.MAC));
        EmvTradeApi.emvInit();
    }

    private static int startTrade(ByteArrayOutputStream out) {
        // Every trade in these tests uses the same fixed arguments, with an empty byte array as
        // the third.
        return EmvTradeApi.emvStartTrade(0, 0, new byte[0], 60, out);
    }

    @Test
    public void tradeSelectsTheCardsAid() {
        // Two entries are added. The AID written by continue below shows the second one was
        // selected.
        EmvTradeApi.emvAddAidItem(hexStr2Bytes("A0000000031010"), 0);
        EmvTradeApi.emvAddAidItem(hexStr2Bytes("A000000333010101"), 0);
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        assertEquals(EmvTradeApi.TM_PBOC_RET_SUCCESS, startTrade(answer));
        assertEquals("6F0A8408A0000003330101019000", byte2HexStr(answer.toByteArray()));
        // Fails if any message logged under this tag contains the selected AID.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EmvTradeApi")) {
            assertFalse(item.msg, item.msg.contains("A000000333010101"));
        }

        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // Continue writes out the AID chosen during start.
        assertEquals(EmvTradeApi.TM_PBOC_RET_SUCCESS, EmvTradeApi.emvContinueTrade(0, result));
        assertEquals("A000000333010101", byte2HexStr(result.toByteArray()));
        assertEquals(0, EmvTradeApi.emvStop());
    }

    @Test
    public void tradeFailsWithoutAMatchingAidOrABand() {
        EmvTradeApi.emvAddAidItem(hexStr2Bytes("A0000000031010"), 0);
        // With only the non-matching entry, start reports no match and the continue that follows
        // fails.
        assertEquals(EmvTradeApi.TM_PBOC_RET_NO_MATCH_AID, startTrade(new ByteArrayOutputStream()));
        assertEquals(EmvTradeApi.TM_PBOC_RET_FAIL, EmvTradeApi.emvContinueTrade(0, new ByteArrayOutputStream()));

        // Once the link is dropped, start fails outright.
        band.disconnectLink();
        assertEquals(EmvTradeApi.TM_PBOC_RET_FAIL, startTrade(new ByteArrayOutputStream()));
    }
}
