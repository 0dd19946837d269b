package elmerel.guide.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Percent-encodes (UTF-8) the characters that cannot stand in a URL as they are: non-ASCII text
 * such as Chinese names, spaces and controls. Printable ASCII is kept, so a whole URL can be
 * passed and keeps its "http://", "/", "?" and "&".
 */
public class EncodeUrl {
	private static EncodeUrl instance;

	public static synchronized EncodeUrl getInstance() {
		if (instance == null) {
			instance = new EncodeUrl();
		}
		return instance;
	}

	public String Encode(String str) {
		if (str == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); ) {
			int cp = str.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			if (cp > 0x20 && cp < 0x7f) {
				sb.append(ch);
			} else if (cp == ' ') {
				sb.append("%20");
			} else {
				try {
					sb.append(URLEncoder.encode(ch, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			i += ch.length();
		}
		return sb.toString();
	}
}
