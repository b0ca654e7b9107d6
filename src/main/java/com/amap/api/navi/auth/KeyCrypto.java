package com.amap.api.navi.auth;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sealing of the request token: a fresh session key encrypts the parameters (AES), and the
 * server's public key encrypts the session key (RSA).
 */
final class KeyCrypto {

	/**
	 * A new random session key of 16 hex digits (128-bit AES).
	 */
	static String generateKey() {
		SecureRandom random = new SecureRandom();
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			// forDigit gives lowercase 0-9a-f; the 16 characters make a 16-byte key, the size
			// AES-128 takes.
			key.append(Character.forDigit(random.nextInt(16), 16));
		}
		return key.toString();
	}

	/**
	 * Stand-in for the server's public key, which only AMap's SDK carries: it always refuses, so
	 * the token goes without its sealed parts, as when the key cannot be read. No key is made.
	 */
	static PublicKey getPublicKey(Context context) throws GeneralSecurityException {
		// Always throws, so every caller has to handle GeneralSecurityException.
		throw new GeneralSecurityException("the server's public key is not available");
	}

	static byte[] encryptWithPublicKey(byte[] data, PublicKey key) throws GeneralSecurityException {
		// With PKCS1 padding the data can be at most the key size minus 11 bytes, e.g. 117 bytes
		// for a 1024-bit key; a 16-character key fits.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	static byte[] encryptWithKey(byte[] key, byte[] data) throws GeneralSecurityException {
		// PKCS5 padding rounds the output up to the next multiple of 16 bytes, e.g. 20 bytes give
		// 32 and 16 give 32.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
