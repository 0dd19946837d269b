/*
 * Holds a list of score items and a total kept as text, such as "60" in the spot sample. The total
 * is not computed from the items.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.List;

public class OfficialScoreInfo implements Serializable {
    private List<OfficialScoreItem> officialScoreItem;
    private String officialScoreTotal;

    public void setOfficialScoreItem(List<OfficialScoreItem> officialScoreItem) {
        this.officialScoreItem = officialScoreItem;
    }

    public List<OfficialScoreItem> getOfficialScoreItem() {
        return officialScoreItem;
    }

    public void setOfficialScoreTotal(String officialScoreTotal) {
        this.officialScoreTotal = officialScoreTotal;
    }

    public String getOfficialScoreTotal() {
        return officialScoreTotal;
    }

    /**
     * One scored line: its name and its score text (e.g. "8/10").
     */
    public static class OfficialScoreItem implements Serializable {
        /**
         * These fields have no setters and no constructor, so only reflection, as a JSON mapper
         * uses, can fill them; otherwise both getters return null.
         */
        private String name;
        private String score;

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }
    }
}
