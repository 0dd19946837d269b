/*
 * Wraps the list held under the JSON key HeWeatherdataservice; the field keeps that exact
 * capitalised name so a name-based mapper matches it.
 */
package elmerel.guide.model;

import java.util.List;

public class Weather {

    private List<HeWeatherdataservice> HeWeatherdataservice;

    public void setHeWeatherdataservice(List<HeWeatherdataservice> HeWeatherdataservice) {
        this.HeWeatherdataservice = HeWeatherdataservice;
    }

    public List<HeWeatherdataservice> getHeWeatherdataservice() {
        return HeWeatherdataservice;
    }
}
