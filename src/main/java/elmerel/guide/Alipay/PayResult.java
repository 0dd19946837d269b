package elmerel.guide.Alipay;

/**
 * Reads the result string of a pay call, written as key={value} pairs joined by ";", for example
 * resultStatus={9000};result={...}. A key that is absent leaves its value null.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Values may hold ";" themselves, so pairs are split where a "}" is followed by ";".
		for (String pair : rawResult.split("\\};")) {
			int eq = pair.indexOf("={");
			if (eq < 0) {
				continue;
			}
			String key = pair.substring(0, eq).trim();
			String value = pair.substring(eq + 2);
			if (value.endsWith("}")) {
				value = value.substring(0, value.length() - 1);
			}
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
