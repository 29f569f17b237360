package com.prirero.android.ui.inflaters.rowinfo;

/**
 * A session row: its tag and the tag's colours, the track colour, the start time and whether the
 * user is registered ("true"/"false", read when bound).
 */
public class SessionRowInfo extends BaseSessionRowInfo {

    private static final long serialVersionUID = 3371542906447418027L;

    public String tag;
    public String tagColor;
    public String tagTitleColor;
    public String tagBorderColor;
    public String trackIndicatorColor;
    public String start;
    public String registered;
}
