/*
 * Carries a profile together with five outcome flags (error, delete, done, create, finishing) as
 * an immutable event object. Every value is fixed by the constructor and read back only through
 * the getters.
 */
package com.pelmeza.client.eventbus;

import com.pelmeza.client.parseddata.Profile;

public class EditProfileDoneEvent {
    private final Profile profile;
    private final boolean error;
    private final boolean delete;
    private final boolean done;
    private final boolean create;
    private final boolean finishing;

    public EditProfileDoneEvent(Profile profile, boolean error, boolean delete, boolean done, boolean create, boolean finishing) {
        this.profile = profile;
        this.error = error;
        this.delete = delete;
        this.done = done;
        this.create = create;
        this.finishing = finishing;
    }

    public Profile getProfile() {
        return profile;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isError() {
        return error;
    }

    public boolean isFinishing() {
        return finishing;
    }
}
