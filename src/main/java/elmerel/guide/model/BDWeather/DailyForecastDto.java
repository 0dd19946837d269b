/*
 * Groups one day's forecast into three nested blocks: condition code_d and txt_d, wind dir and sc,
 * and temperature min and max. Every leaf is a String, so temperatures must be parsed before any
 * arithmetic.
 */
package elmerel.guide.model.BDWeather;

/**
 * One day of the weather forecast.
 */
public class DailyForecastDto {
	private String date;
	private Cond cond;
	private Wind wind;
	private Tem tem;

	public String getDate() {
		return date;
	}

	public Cond getCond() {
		return cond;
	}

	public Wind getWind() {
		return wind;
	}

	public Tem getTem() {
		return tem;
	}

	public static class Cond {
		private String code_d;
		private String txt_d;

		public String getCode_d() {
			return code_d;
		}

		public String getTxt_d() {
			return txt_d;
		}
	}

	public static class Wind {
		private String dir;
		private String sc;

		public String getDir() {
			return dir;
		}

		public String getSc() {
			return sc;
		}
	}

	public static class Tem {
		private String min;
		private String max;

		public String getMin() {
			return min;
		}

		public String getMax() {
			return max;
		}
	}
}
