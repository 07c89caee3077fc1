/*
 * Joins two byte arrays into one new array, with the first array's bytes placed first.
 */
package com.landicorp.android.band.utils;

import java.nio.ByteBuffer;

/**
 * 字节数组工具类<br>
 *
 */
public class ArraysUtils {
   
     
    /**
     * 合并字节数组<br>
     *  
     * @param byteArray1
     * @param byteArray2
     * @return 如有参数为空返回null
     */
    public static byte[] mergeByteArray(byte[] byteArray1,byte[] byteArray2){
        if(byteArray1 == null || byteArray2 == null){
            return null;
        }
        // Sizing the buffer to the exact sum fills it completely, so 3 and 2 bytes give a 5-byte
        // result.
        ByteBuffer buffer = ByteBuffer.allocate(byteArray1.length + byteArray2.length);
        buffer.put(byteArray1);
        buffer.put(byteArray2);
        return buffer.array();
    }
   
}
