package events

import com.pelmeza.client.parseddata.Category
import com.pelmeza.di.eventflow.Event

/**
 * Sent when the stored categories changed.
 */
class CategoriesEvent(val categories: List<Category>?) : Event
