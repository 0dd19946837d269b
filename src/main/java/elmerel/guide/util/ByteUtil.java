/*
 * Turns a byte array into lowercase hex, two digits per byte: -1 becomes "ff" and 10 becomes "0a".
 */
package elmerel.guide.util;

/**
 * 
 *  字节数组转十六进制字符串
 * 
 */
public final class ByteUtil {
	
	public static String bytes2String(byte bytes[]) {
		StringBuilder ret = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			int ch = bytes[i];
			if (ch < 0)
				ch = 256 + ch;
			else if (ch <= 15)
				ret.append('0');
			ret.append(Integer.toHexString(ch));
		}

		return ret.toString();
	}

	


}
