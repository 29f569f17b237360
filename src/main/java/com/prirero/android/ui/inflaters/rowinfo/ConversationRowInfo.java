package com.prirero.android.ui.inflaters.rowinfo;

/**
 * Extends RowInfo directly, so it has no imageScaleMode and is not a BaseRowInfo.
 */
public class ConversationRowInfo extends RowInfo {

  private static final long serialVersionUID = -5615889567293919111L;

  public String title;
  public String subtitle;
  public String badge;
  public String extra;

  public String img;
  public String placeHolder;
  public String backgroundImage;

  public boolean unread;
  public boolean archived;
  public long timestamp;
  public String lastMessage;
  public String position;

  // One message of a conversation: who sent it, its text or the date or system notice it stands
  // for, its call event type, its read state, and whether it is still being sent.
  public String id;
  public String conversationId;
  public String senderPid;
  public String text;
  public String dateText;
  public String systemText;
  public String type;
  public String time;
  public String readState;
  public boolean last;
  public boolean isSending;
  public boolean isUnreadCall;

}
