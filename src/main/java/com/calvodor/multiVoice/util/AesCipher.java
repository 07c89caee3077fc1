/*
 * Builds one AES/CBC/PKCS5Padding cipher pair from a 16-byte key and IV and shares it through
 * getInstance; encrypt runs a whole buffer through it and toHex renders bytes as lowercase hex.
 */
package com.calvodor.multiVoice.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class AesCipher 
{
	private static AesCipher instance;
	private String algorithm = null;
	private byte[] key = new byte[16];// AES 128
	private byte[] iv = new byte[16];
	private Cipher encryptCipher = null;
	private Cipher decryptCipher = null;

	/**
	 * Rejects any key or IV that is not exactly 16 bytes with a RuntimeException, before anything
	 * is copied.
	 */
	private AesCipher(byte[] secretKey, byte[] vector) throws Exception 
	{
		if(null == secretKey || secretKey.length != 16) 
		{
			throw new RuntimeException("Secret key must be 16 bytes");
		}

		if(null == vector || vector.length != key.length) 
		{
			throw new RuntimeException("IV must be 16 bytes");
		}

		System.arraycopy(secretKey, 0, key, 0, key.length);
		System.arraycopy(vector, 0, iv, 0, iv.length);

		algorithm = "AES/CBC/PKCS5Padding";
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		IvParameterSpec ivSpec = new IvParameterSpec(iv);

		encryptCipher = Cipher.getInstance(algorithm);
		decryptCipher = Cipher.getInstance(algorithm);

		encryptCipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
		decryptCipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
	}
	
	public final byte[] encrypt(byte[] passed) throws Exception 
	{
		return encryptCipher.doFinal(passed);
	}
	
	public static String toHex(byte[] buf)
	{
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++)
		{
			// Adds a leading zero below 0x10, so 0x0A becomes 0a.
			if((buf[i] & 0x000000FF) < 0x10)
			{
				result.append("0");
			}
			result.append(Integer.toString(buf[i] & 0x000000FF, 16));
		}
		return result.toString();
	}
	
	/**
	 * Only the first successful call's key and IV are used, and later arguments are ignored. On
	 * failure it prints the error and returns null.
	 */
	public static AesCipher getInstance(byte[] secretKey, byte[] vector) 
	{
		try 
		{
			if(instance == null)
				instance = new AesCipher(secretKey, vector);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return instance;
	}
}
