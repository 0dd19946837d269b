/*
 * Holds the air-quality block of a weather response, which here wraps only its city data.
 */
package elmerel.guide.model.BDWeather;

public class AqiDto {

	private CityDto city;
	
	public CityDto getCity() {
		return city;
	}
	public void setCity(CityDto city) {
		this.city = city;
	}
}
