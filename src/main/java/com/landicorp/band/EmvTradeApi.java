package com.landicorp.band;

import android.util.Log;

import com.landicorp.lklB3.ICCardSlot;
import com.landicorp.lklB3.LakalaBand;

import java.io.ByteArrayOutputStream;

/**
 * Java side of the native EMV kernel. The LandiBandEmvJni library loads when this class
 * initializes, before any native method can run.
 */
public class EmvTradeApi {

    public  static final int TM_PBOC_RET_SUCCESS = 0;   //emv execute success
    public  static final int TM_PBOC_RET_REJECT = 1;     //reject
    public  static final int TM_PBOC_RET_ONLINE = 2;   //go online
    public static final int TM_PBOC_RET_NO_MATCH_AID = 3;  //go to check candidate list
    public static final int TM_PBOC_RET_SELECT_AID = 4; //re-select next app
    public static final int TM_PBOC_RET_FALLBACK  = 254;  //fallback
    public static final int TM_PBOC_RET_FAIL = 255;         //emv execute fail

    public static native int emvContinueTrade(int outcomeParameterSet, ByteArrayOutputStream resultInfo);
    public static native int emvStartTrade(int tradeType, int cardSlotType, byte[] terminalParam, int timeout, ByteArrayOutputStream outData);
    public static native int emvInit();
    public static native int emvAddAidItem(byte[] aidItem, int i);
    public static native int emvClearAids();
    public static native int emvClearPuks();
    public static native int emvAddPuk(byte[] puk);
    public static native int emvSecondIssuance(byte[] data,ByteArrayOutputStream posTermRandom);
    public static native int emvGetTradeLog(ByteArrayOutputStream outData);
    public static native int emvGetDolData(byte[] data, ByteArrayOutputStream DolData);
    public static native int emvGetKernelVersion(int cardSlotType, ByteArrayOutputStream kernelVersion);

    /**
     * Sends an APDU to the SLE slot of the band. Returns null when there is no band instance or it
     * is not connected.
     */
    private static byte[] exchangeApdu(byte[] send){
        // Every outgoing APDU is logged at error level by its length; the card data stays out of the log.
        Log.e("EmvTradeApi","exchangeApdu, length = "+ send.length);
        if(LakalaBand.shareInstance() == null)
            return null;
        if(!LakalaBand.shareInstance().isConnected())
            return null;

        return LakalaBand.shareInstance().communication(ICCardSlot.IC_SLOT_SLE,send);
    }
    /**
     * Powers off the SLE slot, when there is a band instance, and always returns 0.
     */
    public static int emvStop(){
        if(LakalaBand.shareInstance() != null)
            LakalaBand.shareInstance().poweroff(ICCardSlot.IC_SLOT_SLE);
        return 0;
    }

    static {
        // If the library is missing, UnsatisfiedLinkError makes class initialization fail.
        System.loadLibrary("LandiBandEmvJni");
    }
}
