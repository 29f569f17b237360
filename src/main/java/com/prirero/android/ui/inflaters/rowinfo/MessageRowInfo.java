/*
 * Adds message fields to the base row; with no serialVersionUID declared here, Java serialization
 * derives one from the class's structure.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class MessageRowInfo extends BaseRowInfo {

    public String sender;
    public String text;
    public String author;
    public String timestamp;
    public int messageType;
    public String status;
    public String body;
    public String time;
    public String level;
    public int levelColor;
    public int textColor;

}
