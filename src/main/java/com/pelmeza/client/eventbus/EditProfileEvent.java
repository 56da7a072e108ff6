/*
 * Carries a Profile and a flag for showing the who-is-reading screen on cancel, both fixed at
 * construction.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.parseddata.Profile;

public class EditProfileEvent {

  private final Profile mProfile;
  private final boolean mShowWhoIsReadingOnCancel;

  /**
   * The no-argument form yields a null profile and a false flag, so subscribers must handle
   * getProfile returning null.
   */
  public EditProfileEvent() {
    mProfile = null;
    mShowWhoIsReadingOnCancel = false;
  }

  public EditProfileEvent(Profile profile, boolean showWhoIsReadingOnCancel) {
    mProfile = profile;
    mShowWhoIsReadingOnCancel = showWhoIsReadingOnCancel;
  }

  public Profile getProfile() {
    return mProfile;
  }

  public boolean getShowWhoIsReadingOnCancel() {
    return mShowWhoIsReadingOnCancel;
  }

}
