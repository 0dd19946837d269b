package elmerel.guide.bean;

import java.io.Serializable;

/**
 * One image of a company (hotel): the cover url and the large url.
 */
public class CompanyImgs implements Serializable {

	private String cover;
	private String large;

	public String getCover() {
		return cover;
	}

	public String getLarge() {
		return large;
	}
}
