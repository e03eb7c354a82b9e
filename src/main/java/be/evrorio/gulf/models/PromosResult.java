/*
 * Holds one promo as Gson reads it from the site's JSON: the id, the rendered title text, and a
 * sort order under cfs.mobile_sortorder that is kept as a string, not a number.
 */
package be.evrorio.gulf.models;

import com.google.gson.annotations.SerializedName;

public class PromosResult {

    private int id;
    private Title title;
    private CFS cfs;

    public int getId() {
        return id;
    }

    public Title getTitle() {
        return title;
    }

    public CFS getCFS() {
        return cfs;
    }

    public static class Title {
        private String rendered;

        public String getRendered() {
            return rendered;
        }
    }

    public static class CFS {
        @SerializedName("mobile_sortorder")
        private String mobileSortorder;

        public String getMobileSortorder() {
            return mobileSortorder;
        }
    }
}
