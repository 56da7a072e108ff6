package analytics

/**
 * Where in the app a tracked action came from: the analytics event's category and label.
 */
data class TrackingSource(val category: String, val label: String?)
