/*
 * Carries message text plus either a toast flag or a numeric code; each constructor sets only its
 * own fields, leaving the rest false or 0.
 */
package com.pelmeza.client.eventbus;

public class ShowTextMessageEvent {
  public String text;
  public boolean hasCode;
  public int code;
  public boolean showAsToast;

  public ShowTextMessageEvent(String text_) {
    this.text = text_;
  }

  public ShowTextMessageEvent(String text_, boolean asToast) {
    this.text = text_;
    this.showAsToast = asToast;
  }

  /**
   * Only this form sets hasCode, which tells subscribers the code is real even when it equals 0.
   */
  public ShowTextMessageEvent(String text_, int code_) {
    this.text = text_;
    this.hasCode = true;
    this.code = code_;
  }
}
