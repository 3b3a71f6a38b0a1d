/*
 * Encrypts and decrypts strings with Triple DES in ECB mode with PKCS5 padding, carrying the
 * ciphertext as Base64 text. The public methods turn the key bytes into a DESede key, run the
 * cipher and convert between strings and bytes. A null or empty key falls back to the built-in
 * default. Null input yields null, and any failure is printed and also yields null.
 */
package com.ixdera.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesCipher
{
	/**
	 * Fallback key bytes, taken in the platform charset; DESedeKeySpec reads only the first 24
	 * bytes.
	 */
	private static byte[] defaultKeyBytes = "PLACEHOLDER_DESEDE_KEY24".getBytes();

	private static Key toDesKey(byte[] aKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException
	{
		// Throws InvalidKeyException when the array holds fewer than 24 bytes, which the public
		// methods turn into a null result.
		DESedeKeySpec dks = new DESedeKeySpec(aKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		SecretKey key = keyFactory.generateSecret(dks);

		return key;
	}

	private static byte[] encryptEcb(byte[] aInput, Key aKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException
	{
		return encryptWithTransform(aInput, aKey, "DESede/ECB/PKCS5Padding");
	}

	private static byte[] encryptWithTransform(byte[] aInput, Key aKey, String aTransform) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		Cipher cipher = Cipher.getInstance(aTransform);
		cipher.init(Cipher.ENCRYPT_MODE, aKey);
		// Padding always adds bytes: a 5-byte input becomes one 8-byte block, and an 8-byte input
		// becomes 16.
		return cipher.doFinal(aInput);
	}

	private static byte[] decryptEcb(byte[] aInput, Key aKey) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException
	{
		return decryptWithTransform(aInput, aKey, "DESede/ECB/PKCS5Padding");
	}

	private static byte[] decryptWithTransform(byte[] aInput, Key aKey, String aTransform) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException
	{
		Cipher cipher = Cipher.getInstance(aTransform);
		cipher.init(Cipher.DECRYPT_MODE, aKey);
		return cipher.doFinal(aInput);
	}

	public static String encrypt(String input)
	{
		return encryptWithKey(input, null);
	}

	public static String encryptWithKey(String input, byte key[])
	{
		String result = null;

		if (input != null)
		{
			try
			{
				Key desKey = null;
				if (key == null || key.length == 0)
				{
					desKey = toDesKey(defaultKeyBytes);
				}
				else
				{
					desKey = toDesKey(key);
				}
				byte[] output = encryptEcb(input.getBytes("UTF-8"), desKey);
				result = Base64Codec.encode(output);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String decrypt(String input)
	{
		return decryptWithKey(input, null);
	}

	public static String decryptWithKey(String input, byte key[])
	{
		String result = null;
		if (input != null)
		{
			try
			{
				Key desKey = null;
				if (key == null || key.length == 0)
				{
					desKey = toDesKey(defaultKeyBytes);
				}
				else
				{
					desKey = toDesKey(key);
				}
				// The Base64 layer is removed first, so the input must be text produced by
				// encryption; a wrong key or altered text fails the padding check and returns
				// null.
				byte[] output = decryptEcb(Base64Codec.decode(input.getBytes("UTF-8")), desKey);
				// new String decodes with the platform default charset.
				result = new String(output);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
}
