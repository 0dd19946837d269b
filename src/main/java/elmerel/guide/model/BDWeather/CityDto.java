package elmerel.guide.model.BDWeather;

/**
 * Weather block of WeatherDto. No field of it is read.
 */
public class CityDto {
}
