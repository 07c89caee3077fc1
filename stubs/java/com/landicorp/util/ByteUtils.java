package com.landicorp.util;

import com.landicorp.robert.comm.util.StringUtil;

/**
 * Stand-in for the band SDK's byte helper; the hex code is StringUtil's.
 */
public class ByteUtils {

    public static String byteArray2HexString(byte[] data) {
        return StringUtil.byte2HexStr(data);
    }
}
