package com.landicorp.emvkernel;

import com.landicorp.band.EmvTradeApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native EMV kernel (libLandiBandEmvJni): a Robolectric shadow of EmvTradeApi's
 * natives. A plain kernel: it keeps the AIDs (each item's bytes are the AID) and public keys added,
 * and starts a trade by selecting the AIDs in order through EmvTradeApi.exchangeApdu, that is
 * through LakalaBand to the band's card, until the card answers 90 00. The other calls answer
 * from that state. Its package lies outside the instrumented ones.
 */
@Implements(EmvTradeApi.class)
public class ShadowEmvTradeApi {
    private static final List<byte[]> aids = new ArrayList<>();
    private static final List<byte[]> puks = new ArrayList<>();
    private static final List<byte[]> tradeLog = new ArrayList<>();
    private static byte[] lastAnswer;
    private static byte[] selectedAid;

    @Resetter
    public static void reset() {
        aids.clear();
        puks.clear();
        tradeLog.clear();
        lastAnswer = null;
        selectedAid = null;
    }

    @Implementation
    protected static int emvInit() {
        reset();
        return 0;
    }

    @Implementation
    protected static int emvClearAids() {
        aids.clear();
        return 0;
    }

    @Implementation
    protected static int emvAddAidItem(byte[] aidItem, int i) {
        aids.add(aidItem.clone());
        return 0;
    }

    @Implementation
    protected static int emvClearPuks() {
        puks.clear();
        return 0;
    }

    @Implementation
    protected static int emvAddPuk(byte[] puk) {
        // Keys added here are only stored; no trade call in this stub reads them, whereas an EMV
        // kernel uses the added CA public keys to authenticate card data during a trade.
        puks.add(puk.clone());
        return 0;
    }

    @Implementation
    protected static int emvStartTrade(int tradeType, int cardSlotType, byte[] terminalParam, int timeout,
                                       ByteArrayOutputStream outData) {
        selectedAid = null;
        lastAnswer = null;
        for (byte[] aid : aids) {
            byte[] select = new byte[5 + aid.length];
            select[1] = (byte) 0xA4;
            select[2] = 0x04;
            select[4] = (byte) aid.length;
            System.arraycopy(aid, 0, select, 5, aid.length);
            lastAnswer = ReflectionHelpers.callStaticMethod(EmvTradeApi.class, "exchangeApdu",
                    ReflectionHelpers.ClassParameter.from(byte[].class, select));
            if (lastAnswer == null) {
                return EmvTradeApi.TM_PBOC_RET_FAIL;
            }
            if (statusWord(lastAnswer) == 0x9000) {
                selectedAid = aid;
                tradeLog.add(aid);
                break;
            }
        }
        if (lastAnswer == null) {
            return EmvTradeApi.TM_PBOC_RET_NO_MATCH_AID;
        }
        outData.write(lastAnswer, 0, lastAnswer.length);
        int sw = statusWord(lastAnswer);
        return sw == 0x9000 ? EmvTradeApi.TM_PBOC_RET_SUCCESS
                : sw == 0x6A82 ? EmvTradeApi.TM_PBOC_RET_NO_MATCH_AID : EmvTradeApi.TM_PBOC_RET_FAIL;
    }

    private static int statusWord(byte[] answer) {
        return answer.length < 2 ? -1 : (answer[answer.length - 2] & 0xff) << 8 | answer[answer.length - 1] & 0xff;
    }

    /** Writes the selected AID after a successful start. */
    private static int afterStart(ByteArrayOutputStream out) {
        if (selectedAid == null) {
            return EmvTradeApi.TM_PBOC_RET_FAIL;
        }
        out.write(selectedAid, 0, selectedAid.length);
        return EmvTradeApi.TM_PBOC_RET_SUCCESS;
    }

    @Implementation
    protected static int emvContinueTrade(int outcomeParameterSet, ByteArrayOutputStream resultInfo) {
        return afterStart(resultInfo);
    }

    @Implementation
    protected static int emvSecondIssuance(byte[] data, ByteArrayOutputStream posTermRandom) {
        return afterStart(posTermRandom);
    }

    @Implementation
    protected static int emvGetTradeLog(ByteArrayOutputStream outData) {
        for (byte[] aid : tradeLog) {
            outData.write(aid, 0, aid.length);
        }
        return EmvTradeApi.TM_PBOC_RET_SUCCESS;
    }

    /** data is a list of tag (one or two bytes) and length pairs; each value comes from the card's last answer, zero-filled. */
    @Implementation
    protected static int emvGetDolData(byte[] data, ByteArrayOutputStream dolData) {
        int i = 0;
        while (i < data.length) {
            int tag = data[i] & 0xff;
            if ((tag & 0x1f) == 0x1f && i + 1 < data.length) {
                tag = tag << 8 | data[++i] & 0xff;
            }
            int length = i + 1 < data.length ? data[i + 1] & 0xff : 0;
            i += 2;
            byte[] value = lastAnswer == null ? null : find(lastAnswer, 0, lastAnswer.length - 2, tag);
            dolData.write(value == null ? new byte[length] : Arrays.copyOf(value, length), 0, length);
        }
        return EmvTradeApi.TM_PBOC_RET_SUCCESS;
    }

    /** The value of a tag in BER-TLV data, looking inside constructed tags. */
    private static byte[] find(byte[] tlv, int from, int to, int wanted) {
        int i = from;
        while (i < to) {
            int first = tlv[i] & 0xff;
            int tag = first;
            if ((first & 0x1f) == 0x1f && i + 1 < to) {
                tag = tag << 8 | tlv[++i] & 0xff;
            }
            if (i + 1 >= to) {
                return null;
            }
            int length = tlv[i + 1] & 0xff;
            int start = i + 2;
            int end = Math.min(to, start + length);
            if (tag == wanted) {
                return Arrays.copyOfRange(tlv, start, end);
            }
            if ((first & 0x20) != 0) {
                byte[] inner = find(tlv, start, end, wanted);
                if (inner != null) {
                    return inner;
                }
            }
            i = end;
        }
        return null;
    }

    @Implementation
    protected static int emvGetKernelVersion(int cardSlotType, ByteArrayOutputStream kernelVersion) {
        byte[] version = "SimEmvKernel 1.0".getBytes(StandardCharsets.US_ASCII);
        kernelVersion.write(version, 0, version.length);
        return EmvTradeApi.TM_PBOC_RET_SUCCESS;
    }
}
