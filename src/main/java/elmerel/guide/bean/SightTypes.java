/*
 * Wraps a single sightType string in a Serializable holder with a setter, a getter and a toString
 * that gives SightTypes [sightType=null] when unset.
 */
package elmerel.guide.bean;

import java.io.Serializable;

/**
 * 景点上架类型
 */

public class SightTypes implements Serializable {

    /**
     * 景点类型
     */
    private String sightType;

    public void setSightType(String sightType) {
        this.sightType = sightType;
    }

    public String getSightType() {
        return sightType;
    }

    @Override
    public String toString() {
        return "SightTypes [sightType=" + sightType + "]";
    }


}
