/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lower-case hex.
 */
package elmerel.guide.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a UTF-8 string as 32 lower-case hex digits.
 */
public class MD5 {
	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask makes the byte unsigned (-1 becomes ff), and %02x pads small values (10
				// becomes 0a), so the 16 bytes always give 32 digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Every Java platform must provide MD5 and UTF-8, so the checked exceptions are
			// rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
