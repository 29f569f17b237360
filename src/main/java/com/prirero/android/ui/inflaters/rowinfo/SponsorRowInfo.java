/*
 * Sponsor fields over the base row; int fields start at zero, strings at null.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class SponsorRowInfo extends BaseRowInfo {

    public String category;
    public int order;
    public int sponsorLevel;
    public String level;
    public String levelLabel;
    public int levelColor;
    public int textColor;

}
