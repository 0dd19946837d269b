/*
 * Holds three whole-number percentages, for the official, commercial tenant and reviewed parts, as
 * one nested piece of a spot's score data. The accessors store and return the values unchanged,
 * and each value starts at 0.
 */
package elmerel.guide.model;

import java.io.Serializable;

/**
 * Ints cannot hold fractional percentages such as 33.3.
 */
public class MultipleScorePercent implements Serializable {
    private int officialPercent;
    private int commercialTenantPercent;
    private int reviewedPercent;

    public void setReviewedPercent(int reviewedPercent) {
        this.reviewedPercent = reviewedPercent;
    }

    public int getReviewedPercent() {
        return reviewedPercent;
    }

    public void setOfficialPercent(int officialPercent) {
        this.officialPercent = officialPercent;
    }

    public int getOfficialPercent() {
        return officialPercent;
    }

    public void setCommercialTenantPercent(int commercialTenantPercent) {
        this.commercialTenantPercent = commercialTenantPercent;
    }

    public int getCommercialTenantPercent() {
        return commercialTenantPercent;
    }
}
