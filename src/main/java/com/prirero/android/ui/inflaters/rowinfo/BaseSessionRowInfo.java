package com.prirero.android.ui.inflaters.rowinfo;

/**
 * Adds a selection flag and the session key to the base row fields.
 */
public class BaseSessionRowInfo extends BaseRowInfo {

    private static final long serialVersionUID = -2293825547664004228L;

    public boolean selected;
    public String sessionKey;
    /**
     * The page (e.g. the day) the row is listed under.
     */
    public String paginationKey;
    public Boolean expanded;

}
