package topnav

/** What the top navigation bar's buttons ask of the dialog hosting it. */
interface TopNavPlatform {
    fun onBack()

    fun onClose()
}
