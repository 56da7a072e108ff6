package headlineoverlay

/** Whether the interactive headline boxes of a reader page are shown highlighted. */
data class HeadlineOverlayState(val highlighted: Boolean) {
    companion object {
        /** The state of a freshly shown page: its headlines highlighted. */
        fun initial(): HeadlineOverlayState = HeadlineOverlayState(highlighted = true)
    }
}
