/*
 * Defines four audio player states, each tied to a fixed integer code from 0 to 3 that getValue
 * returns.
 */
package com.pelmeza.client.audio;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PlayerState {
    PLAYER_STATE_IDLE(0),
    PLAYER_STATE_PAUSED(1),
    PLAYER_STATE_PLAYING(2),
    PLAYER_STATE_ERROR(3);

    /**
     * Built once from values() when the class loads, so getEntries always returns this same list
     * in declaration order.
     */
    private static final EnumEntries<PlayerState> entries = EnumEntriesKt.enumEntries(values());
    private final int value;

    /**
     * Returns the entries of this enum.
     */
    @NotNull
    public static EnumEntries<PlayerState> getEntries() {
        return PlayerState.entries;
    }

    PlayerState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
