/*
 * Computes the MD5 of a string as lowercase hex. The text is encoded with the given charset, or
 * with the platform default when the charset is null or empty, and each digest byte is then turned
 * into two hex chars.
 */
package com.taltaro.rentcard.business.wepay;

import java.security.MessageDigest;

public class Md5Text {

	private static final String[] HEX_DIGITS = { "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };// 用来将字节转换成16进制表示的字符

	/*
	 * 转换字节数组为16进制字串
	 */
	private static String byteToString(byte[] b) {
		// Joins the two-character hex form of each byte in order, so a 16-byte digest gives 32
		// chars.
		StringBuffer resultSb = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			resultSb.append(byteToHexString(b[i]));
		}
		return resultSb.toString();
	}

	/*
	 * 取出一个字节的高4位和低4位，然后将这两个数做相应的转换得到相应的字符，并将这两个字符连接组成一个字符串。
	 */
	private static String byteToHexString(byte b) {
		int n = b;
		// Moves negative bytes into 0..255; for example, -1 becomes 255.
		if (n < 0)
			n = 256 + n;
		// The high and low nibbles are the quotient and remainder by 16: 255 gives 15 and 15, so
		// "ff".
		int d1 = n / 16;
		int d2 = n % 16;
		return HEX_DIGITS[d1] + HEX_DIGITS[d2];
	}

	/*
	 * 计算MD5摘要
	 */
	public static String md5(String origin, String charsetname) {
		String resultString = null;
		try {
			// A null origin throws here, is caught, and null is returned.
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			// With no charset name, getBytes uses the platform default encoding, so the hash can
			// differ between devices for non-ASCII text.
			if (charsetname == null || "".equals(charsetname))
				resultString = byteToString(md.digest(resultString.getBytes()));
			else
				resultString = byteToString(md.digest(resultString
						.getBytes(charsetname)));
		} catch (Exception ignored) {
			
		}
		// If the charset name is not supported, the exception is swallowed and the copy of origin
		// is returned without hashing.
		return resultString;
	}
}
