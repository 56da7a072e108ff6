package com.pelmeza.client.utils

/** Maps a value linearly from one range onto another (seek bar progress <-> font size). */
object ProgressMapper {
    /** Maps the seek bar [progress] in [fromMin]..[fromMax] onto [toMin]..[toMax]. */
    fun mapRange(fromMin: Int, fromMax: Int, progress: Int, toMin: Float, toMax: Float): Float =
        toMin + (progress - fromMin) * (toMax - toMin) / (fromMax - fromMin)

    /** Maps [value] in [fromMin]..[fromMax] onto the seek bar range [toMin]..[toMax]. */
    fun mapToRange(fromMin: Float, fromMax: Float, value: Float, toMin: Int, toMax: Int): Float =
        toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin)
}
