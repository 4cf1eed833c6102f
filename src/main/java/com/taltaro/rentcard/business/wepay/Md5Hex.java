/*
 * Computes the MD5 of a byte array as a 32-character lowercase hex string. It returns null instead
 * of throwing on any failure.
 */
package com.taltaro.rentcard.business.wepay;

import java.security.MessageDigest;

public class Md5Hex {
	/**
	 * Private constructor, since only the static method is meant to be used.
	 */
	private Md5Hex() {
	}

	public final static String toMd5Hex(byte[] input) {

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {

			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(input);

			byte[] tmp = md.digest();
			// Two hex chars per digest byte: 16 MD5 bytes give 32 chars.
			char[] str = new char[tmp.length * 2];
			
			int k = 0;
			for (byte b : tmp) {
				// >>> first widens the signed byte to int, and & 0xf keeps the high nibble; for
				// example, byte 0xAB writes 'a' and then 'b'.
				str[k++] = hexDigits[b >>> 4 & 0xf];
				str[k++] = hexDigits[b & 0xf];
			}
			return new String(str);
			
		} catch (Exception e) {
			// A null input makes update throw, and the catch turns that into null.
			return null;
		}
	}
}
