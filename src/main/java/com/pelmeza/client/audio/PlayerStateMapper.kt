package com.pelmeza.client.audio

import androidx.media2.common.SessionPlayer

/**
 * Maps media2 [SessionPlayer] player states onto [PlayerState].
 */
object PlayerStateMapper {

    fun toPlayerState(state: Int): PlayerState =
        when (state) {
            SessionPlayer.PLAYER_STATE_PAUSED -> PlayerState.PLAYER_STATE_PAUSED
            SessionPlayer.PLAYER_STATE_PLAYING -> PlayerState.PLAYER_STATE_PLAYING
            SessionPlayer.PLAYER_STATE_ERROR -> PlayerState.PLAYER_STATE_ERROR
            else -> PlayerState.PLAYER_STATE_IDLE
        }
}
