package helpers

import timber.log.Timber

/**
 * thisRef is only used for the tag when tag is null.
 */
class TimberLogger(
    thisRef: Any,
    tag: String? = null,
) : Timber.Tree() {

    private val tag: String = tag?.let { t -> resolveTag(t) } ?: resolveTag(thisRef)

    /**
     * A String is used as given; any other object contributes its simple class name.
     */
    private fun resolveTag(tag: Any): String {
        val className = if (tag is String) tag else tag.javaClass.simpleName
        // 23 characters is the Android log tag length limit on older API levels; names within it
        // are kept unchanged.
        if (className.length <= 23) {
            return className
        } else {
            // Remove Impl from the class name
            val classNameWithoutImpl = className.replace("Impl", "")
            // Remove Activity from the class name and replace it with Act
            val classNameWithoutActivity = classNameWithoutImpl.replace("Activity", "Act")
            // Remove Fragment from the class name and replace it with Frag
            val classNameWithoutFragment = classNameWithoutActivity.replace("Fragment", "Frag")
            // Remove ViewModel from the class name and replace it with VM
            val classNameWithoutViewModel = classNameWithoutFragment.replace("ViewModel", "VM")
            // Remove Controller from the class name and replace it with Ctrl
            val classNameWithoutController = classNameWithoutViewModel.replace("Controller", "Ctrl")
            // Remove Manager from the class name and replace it with Mgr
            val classNameWithoutManager = classNameWithoutController.replace("Manager", "Mgr")
            // Remove Delegate from the class name and replace it with Del
            val classNameWithoutDelegate = classNameWithoutManager.replace("Delegate", "Del")
            // Remove Factory from the class name and replace it with Fact
            val classNameWithoutFactory = classNameWithoutDelegate.replace("Factory", "Fact")
            // Remove Interactor from the class name and replace it with Intr
            val classNameWithoutInteractor = classNameWithoutFactory.replace("Interactor", "Intr")
            // Remove Repository from the class name and replace it with Repo
            val classNameWithoutRepository = classNameWithoutInteractor.replace("Repository", "Repo")
            // Remove Worker from the class name and replace it with Wrkr
            val classNameWithoutWorker = classNameWithoutRepository.replace("Worker", "Wrkr")
            // Remove Service from the class name and replace it with Svc
            val classNameWithoutService = classNameWithoutWorker.replace("Service", "Svc")
            // Remove Handler from the class name and replace it with Hdl
            val classNameWithoutHandler = classNameWithoutService.replace("Handler", "Hdl")
            // Remove Listener from the class name and replace it with Lsnr
            val classNameWithoutListener = classNameWithoutHandler.replace("Listener", "Lsnr")
            // Remove Receiver from the class name and replace it with Rcvr
            val classNameWithoutReceiver = classNameWithoutListener.replace("Receiver", "Rcvr")
            // Remove Provider from the class name and replace it with Prov
            val classNameWithoutProvider = classNameWithoutReceiver.replace("Provider", "Prov")
            // Remove ViewHolder from the class name and replace it with VH
            val classNameWithoutViewHolder = classNameWithoutProvider.replace("ViewHolder", "VH")
            // Remove Adapter from the class name and replace it with Adpt
            val classNameWithoutAdapter = classNameWithoutViewHolder.replace("Adapter", "Adpt")
            // Remove Module from the class name and replace it with Mod
            val classNameWithoutModule = classNameWithoutAdapter.replace("Module", "Mod")
            // Remove Utils from the class name and replace it with Ut
            val classNameWithoutUtils = classNameWithoutModule.replace("Utils", "Ut")

            // Names still longer than 23 characters after shortening, or with none of the words
            // above, are cut to their first 23 characters.
            return classNameWithoutUtils.take(23)
        }
    }

    /**
     * These helpers all go through Timber.Tree's d, v, i, w and e, which end in log(priority, ...)
     * below; logf and write log at debug level like log.
     */
    fun log(message: String?, vararg args: Any?) = d(message, *args)

    fun log(t: Throwable?, message: String?, vararg args: Any?) = d(t, message, *args)

    fun logf(message: String?, vararg args: Any?) = d(message, *args)

    fun write(message: String?, vararg args: Any?) = d(message, *args)

    fun verbose(message: String?, vararg args: Any?) = v(message, *args)

    fun debug(message: String?, vararg args: Any?) = d(message, *args)

    fun info(message: String?, vararg args: Any?) = i(message, *args)

    fun warn(message: String?, vararg args: Any?) = w(message, *args)

    fun error(message: String?, vararg args: Any?) = e(message, *args)

    /**
     * Logs the throwable alone at error level, with no message.
     */
    fun error(t: Throwable?) = e(t)

    fun exception(t: Throwable?) = e(t)

    fun logThrowable(t: Throwable?) = e(t)

    /**
     * The tag argument is set only when a one-shot tag was given for this call; otherwise the
     * resolved class tag is used. Output goes to the planted trees through Timber.Forest; this
     * tree writes nothing itself.
     */
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        Timber.Forest.tag(tag ?: this.tag).log(priority, throwable, message)
    }
}
