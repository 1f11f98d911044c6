package com.britenix.android.encrypt;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * MD5 signatures of request parameters, as 32 lower-case hex digits of the UTF-8 bytes.
 */
public class MD5Encrypt {

	public static String encrypt(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The values joined in list order with nothing between them (null as "null"), then hashed.
	 */
	public static String encrypt(List<String> values) {
		StringBuilder sb = new StringBuilder();
		for (String v : values) {
			sb.append(v);
		}
		return encrypt(sb.toString());
	}
}
