package elmerel.guide.util;

import android.text.method.ReplacementTransformationMethod;

/**
 * Shows typed letters in upper case (allUpper true) or lower case, leaving the text as typed.
 */
public class AllCapTransformationMethod extends ReplacementTransformationMethod {
	private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
	private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private boolean allUpper;

	public AllCapTransformationMethod(boolean allUpper) {
		this.allUpper = allUpper;
	}

	@Override
	protected char[] getOriginal() {
		return allUpper ? LOWER : UPPER;
	}

	@Override
	protected char[] getReplacement() {
		return allUpper ? UPPER : LOWER;
	}
}
