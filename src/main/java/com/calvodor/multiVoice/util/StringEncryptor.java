/*
 * Encrypts a string's default-charset bytes with the shared AesCipher built from the static key
 * and iv, returning hex text or null on failure.
 */
package com.calvodor.multiVoice.util;

import com.calvodor.sdkbase.RKCloudLog;

public class StringEncryptor
{
	private static final String logTag = StringEncryptor.class.getSimpleName();
	
	static String key = "";
	static String iv = "";
	
	
	public static String encrypt(String data)
	{
		AesCipher aesCipher = AesCipher.getInstance(key.getBytes(), iv.getBytes());
		String result = null;
		
		try 
		{
			result = AesCipher.toHex(aesCipher.encrypt(data.getBytes()));
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			
			// Turns a null message into text.
			RKCloudLog.w(logTag, e.getMessage()+"");
		}
		
		return result;
	}
}
