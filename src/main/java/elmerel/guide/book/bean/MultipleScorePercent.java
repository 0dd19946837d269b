/*
 * Holds three share values used to weight reviewed, official and merchant scores, kept as plain
 * doubles with getters, setters and a toString.
 */
package elmerel.guide.book.bean;

import java.io.Serializable;

/*"multipleScorePercent":{//多维度评分占比,非模型
                    "officialPercent":0.4,//官方占比
                    "commercialTenantPercent ":0.5,//商家占比
                    "reviewedPercent ":0.1//已点评占比
        }*/
public class MultipleScorePercent implements Serializable{
	
	/**
	 * All three start at 0.0. No setter checks their range or that they add up to one; the sample
	 * 0.4 + 0.5 + 0.1 totals 1.0.
	 */
	private double reviewedPercent ;
	private double officialPercent;
	private double commercialTenantPercent ;
	
	public double getReviewedPercent() {
		return reviewedPercent;
	}
	public void setReviewedPercent(double reviewedPercent) {
		this.reviewedPercent = reviewedPercent;
	}
	public double getOfficialPercent() {
		return officialPercent;
	}
	public void setOfficialPercent(double officialPercent) {
		this.officialPercent = officialPercent;
	}
	public double getCommercialTenantPercent() {
		return commercialTenantPercent;
	}
	public void setCommercialTenantPercent(double commercialTenantPercent) {
		this.commercialTenantPercent = commercialTenantPercent;
	}
	@Override
	public String toString() {
		return "MultipleScorePercent [reviewedPercent=" + reviewedPercent
				+ ", officialPercent=" + officialPercent
				+ ", commercialTenantPercent=" + commercialTenantPercent + "]";
	}
	
	
	
	

}
