/*
 * Groups seven advice entries of a weather response, one typed object per field. Each field has a
 * plain getter and setter with no validation and no defaults.
 */
package elmerel.guide.model.BDWeather;

public class SuggestionDto {
	
	/**
	 * Every field starts null and stays null until a setter or a mapper fills it, so callers
	 * should check before they dereference one.
	 */
	private ComfDto comf;
	private CwDto cw;
	private DrsgDto drsg;
	private FluDto flu;
	private SportDto sport;
	private TravDto trav;
	private UvDto uv;
	public ComfDto getComf() {
		return comf;
	}
	public void setComf(ComfDto comf) {
		this.comf = comf;
	}
	public CwDto getCw() {
		return cw;
	}
	public void setCw(CwDto cw) {
		this.cw = cw;
	}
	public DrsgDto getDrsg() {
		return drsg;
	}
	public void setDrsg(DrsgDto drsg) {
		this.drsg = drsg;
	}
	public FluDto getFlu() {
		return flu;
	}
	public void setFlu(FluDto flu) {
		this.flu = flu;
	}
	public SportDto getSport() {
		return sport;
	}
	public void setSport(SportDto sport) {
		this.sport = sport;
	}
	public TravDto getTrav() {
		return trav;
	}
	public void setTrav(TravDto trav) {
		this.trav = trav;
	}
	public UvDto getUv() {
		return uv;
	}
	public void setUv(UvDto uv) {
		this.uv = uv;
	}
	
}
