package com.prirero.android.ui.inflaters.rowinfo;

public class Session2RowInfo extends BaseSessionRowInfo {

    private static final long serialVersionUID = -1204500760091969706L;

    public String start;
    public String end;
    public String fullLineTitle;
    public String tag;
    public String tagColor;
    public String tagFontColor;
    public String registered;
    /**
     * Null when the row does not say whether its end time is hidden.
     */
    public Boolean endDateHidden;
    public String location;

    public String track;
    public String room;
    /**
     * A boxed Boolean, so it can be null, unlike the primitive selected.
     */
    public Boolean favorite;

    public String speaker;

    public String description;
}
