package annotations

/**
 * Marks code that does blocking work (network, disk) and so must run off the main thread,
 * e.g. an AsyncTask's doInBackground.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.BINARY)
annotation class BackgroundWork
