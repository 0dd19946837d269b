/*
 * Has the same shape as OfficialScoreInfo: a list of score items and a total kept as text, "60" in
 * the spot sample. The total is not computed from the items.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.List;

public class ZzInfo implements Serializable{
    private List<ZzScoreItem> zzScoreItem;
    private String zzScoreTotal;

    public void setZzScoreItem(List<ZzScoreItem> zzScoreItem) {
        this.zzScoreItem = zzScoreItem;
    }

    public List<ZzScoreItem> getZzScoreItem() {
        return zzScoreItem;
    }

    public void setZzScoreTotal(String zzScoreTotal) {
        this.zzScoreTotal = zzScoreTotal;
    }

    public String getZzScoreTotal() {
        return zzScoreTotal;
    }

    /**
     * One scored line: its name and its score text (e.g. "8/10").
     */
    public static class ZzScoreItem implements Serializable {
        /**
         * There are no setters and no constructor, so only reflection can fill these fields;
         * otherwise the getters return null.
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
