/*
 * Encrypts and decrypts strings with Triple DES in CBC mode with PKCS5 padding, with the
 * ciphertext Base64 encoded. Both methods derive the key through AppUtils on every call and build
 * the same key and IV. On any exception they return their input unchanged, so callers cannot tell
 * a failure from real output.
 */
package com.weltetro.crypto;

import android.util.Base64;

import com.amap.api.util.common.AppUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密解密
 * 
 * @category Des Cipher Helper Class
 */

public final class DesCipher {
	/**
	 * 向量
	 */
	private static String iv = "~!@#$%^&";
	/**
	 * 密钥密码
	 */
	private static String cachedKey = null;

	/**
	 * 加密
	 * @param data
	 *            要加密的数据
	 * @return 加密结果，加密失败则返回原始数据
	 */
	public static String encrypt(String data) {
		String result = data;
		try {
			cachedKey = AppUtils.deriveKey("www.toolkit.example");
			// DESedeKeySpec needs at least 24 key bytes; a shorter derived key throws, and the
			// input is returned.
			DESedeKeySpec dks = new DESedeKeySpec(cachedKey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			// DESede in CBC mode needs an 8-byte IV, otherwise init throws.
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
			byte[] encryptBytes = cipher.doFinal(data
					.getBytes("utf-8"));
			// Base64.DEFAULT wraps the output with newlines, and decode with DEFAULT accepts them,
			// so the two methods round-trip.
			result = Base64.encodeToString(encryptBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * 解密
	 * @param data
	 *            要解密的数据
	 * @return 解密结果，解密失败则返回原始数据
	 */
	public static String decrypt(String data) {
		String result = data;
		try {
			cachedKey = AppUtils.deriveKey("www.toolkit.example");
			DESedeKeySpec dks = new DESedeKeySpec(cachedKey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("desede");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
			// Input that is not valid Base64, or that does not decrypt under this key, throws and
			// leaves result as the input.
			byte[] decryptBytes = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
			result = new String(decryptBytes, "utf-8");
		} catch (Exception e) {
			return result;
		}
		return result;
	}
}
