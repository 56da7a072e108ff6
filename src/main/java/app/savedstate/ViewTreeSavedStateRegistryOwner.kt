package app.savedstate

import android.view.View
import androidx.core.viewtree.getParentOrViewTreeDisjointParent
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Walks up from this view, following disjoint view-tree parents too, and returns the first owner
 * tagged along the way, or null.
 */
fun View.findSavedStateRegistryOwner(): SavedStateRegistryOwner? {
    var current: View? = this

    while (current != null) {
        // Пытаемся получить владельца временного состояния из тега текущей View
        val stateRegistryOwner = current.getTag(R.id.view_tree_saved_state_registry_owner)
            as? SavedStateRegistryOwner
        if (stateRegistryOwner != null) {
            return stateRegistryOwner
        }

        // Переходим к родительской View
        val parent = current.getParentOrViewTreeDisjointParent()
        // A parent that is not a View ends the walk.
        current = parent as? View
    }

    // Возвращаем null, если владелец состояния не найден в иерархии
    return null
}

/**
 * Null clears the tag, so lookups continue to ancestors.
 */
fun View.setSavedStateRegistryOwner(savedStateRegistryOwner: SavedStateRegistryOwner?) {
    setTag(R.id.view_tree_saved_state_registry_owner, savedStateRegistryOwner)
}
