/*
 * Holds one whole weather response: air quality, basic info, daily and hourly forecast lists,
 * current conditions, a status string and suggestions. Field and accessor names such as
 * daily_forecast keep their underscores, so they line up with keys of that shape if the object is
 * filled by field name.
 */
package elmerel.guide.model.BDWeather;

import java.util.ArrayList;

public class WeatherDto {

	private AqiDto aqi;
	private BasicDto basic;
	private ArrayList<DailyForecastDto> daily_forecast;
	private ArrayList<HourlyForecastDto> hourly_forecast;
	private NowDto now;
	/**
	 * The status is kept as raw text, and nothing here checks its value.
	 */
	private String status;
	private SuggestionDto suggestion;
	
	public AqiDto getAqi() {
		return aqi;
	}
	public void setAqi(AqiDto aqi) {
		this.aqi = aqi;
	}
	public BasicDto getBasic() {
		return basic;
	}
	public void setBasic(BasicDto basic) {
		this.basic = basic;
	}
	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this object.
	 */
	public ArrayList<DailyForecastDto> getDaily_forecast() {
		return daily_forecast;
	}
	public void setDaily_forecast(ArrayList<DailyForecastDto> daily_forecast) {
		this.daily_forecast = daily_forecast;
	}
	/**
	 * Like the daily list, this hands back the live reference, and it is null until set.
	 */
	public ArrayList<HourlyForecastDto> getHourly_forecast() {
		return hourly_forecast;
	}
	public void setHourly_forecast(ArrayList<HourlyForecastDto> hourly_forecast) {
		this.hourly_forecast = hourly_forecast;
	}
	public NowDto getNow() {
		return now;
	}
	public void setNow(NowDto now) {
		this.now = now;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public SuggestionDto getSuggestion() {
		return suggestion;
	}
	public void setSuggestion(SuggestionDto suggestion) {
		this.suggestion = suggestion;
	}
	
}
