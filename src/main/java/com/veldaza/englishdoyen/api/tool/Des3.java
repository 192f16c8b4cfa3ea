/*
 * Encrypts text with Triple DES in CBC mode with PKCS5 padding, using a fixed key and IV, and
 * returns the ciphertext as Base64. DESede needs at least 24 key bytes and CBC an 8-byte IV, so
 * changing either string must keep those lengths.
 */
package com.veldaza.englishdoyen.api.tool;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密：发往服务器的json先加密，再以Base64编码
 */
public class Des3 {
	// 密钥，与服务器约定
	private final static String secretKey = "EnglishDoyen#YYDR@2013!!";
	// 向量
	private final static String iv = "yydr2013";
	/**
	 * Used for the key, the IV and the plaintext bytes alike.
	 */
	private final static String encoding = "utf-8";

	/**
	 * 加密
	 * @param plainText 明文
	 * @return Base64编码的密文
	 */
	public static String encode(String plainText) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(encoding));
		Key deskey = SecretKeyFactory.getInstance("desede").generateSecret(spec);
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, deskey, new IvParameterSpec(iv.getBytes(encoding)));
		byte[] encryptData = cipher.doFinal(plainText.getBytes(encoding));
		// Base64.DEFAULT wraps lines every 76 characters and adds a trailing newline, which the
		// receiver must accept.
		return Base64.encodeToString(encryptData, Base64.DEFAULT);
	}
}
