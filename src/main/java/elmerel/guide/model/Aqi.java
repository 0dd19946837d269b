/*
 * Package-private holder for one City reference, with a getter and a setter.
 */
package elmerel.guide.model;

class Aqi {

	private City city;

	public void setCity(City city){
		this.city = city;
	}

	public City getCity(){
		return city;
	}
}
