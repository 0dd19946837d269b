package elmerel.guide.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES for the ticket service replies: DES/CBC/PKCS5Padding, the 8-character key also serving as
 * IV, cipher text in Base64, plain text UTF-8.
 */
public class Des {

	public static String decrypt(String message, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE,
				SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)),
				new IvParameterSpec(keyBytes, 0, 8));
		return new String(cipher.doFinal(Base64.decode(message, Base64.DEFAULT)), "UTF-8");
	}

	// 生成密钥用的 MD5，32 位小写十六进制
	public static String MD5(String str) {
		return MD5.md5(str);
	}
}
