package com.pelmeza.client.signuplogin;

import androidx.transition.AutoTransition;

/**
 * Auto transition with a fixed duration and interpolator, used by the sign-up/log-in screen.
 */
public final class SignupLoginTransition extends AutoTransition {

    public SignupLoginTransition() {
        // One second; as a transition set, its child transitions use this duration.
        setDuration(1000L);
        setInterpolator(OpenMailAppHelper.INSTANCE.getInterpolator());
    }
}
