/*
 * Describes where a tracked item sits in app navigation: its root, current context and section,
 * item position, and an optional root context. It is converted to and from JSON with Gson.
 * normalized reduces any instance to its root-context fields. ActualSectionPosition resolves its
 * position lazily through a PositionResolver and caches it. Its adapter writes only the resolved
 * number, so a value read back has no resolver.
 */
package com.pelmeza.client

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

data class TrackingData(
    val appNavigationRoot: String,
    val searchType: String? = null,
    val contextTrackingId: String? = null,
    val sectionTrackingId: String? = null,
    val indexOfItemInList: Int? = null,
    val indexOfSectionInContext: Int? = null,
    val actualSectionPositionInContext: ActualSectionPosition? = null,
    val rootContextTrackingId: String? = null,
    val rootContextSectionTrackingId: String? = null,
    val rootContextSectionIndex: Int? = null,
    val rootContextSectionPosition: Int? = null,
    val itemKind: ItemKind? = null,
    val isContentGate: Boolean = false,
) {

    companion object {
        fun forRoot(appNavigationRoot: String) = TrackingData(appNavigationRoot = appNavigationRoot)

        /**
         * Gson returns null for a null input string.
         */
        fun fromJson(s: String?): TrackingData? = Gson().fromJson(s, TrackingData::class.java)
    }

    private fun hasNoRootContext(): Boolean {
        return rootContextTrackingId == null
    }

    /**
     * The first root context is kept. Without one, the current context, section, section index and
     * resolved position become the root fields; for example, context c, section s, index 2 and
     * position 5 give root c, s, 2, 5. The item index, item kind and current-context fields are
     * cleared in both branches.
     */
    fun normalized(): TrackingData {
        if (hasNoRootContext()) {
            // Set root context to current context
            return TrackingData(
                appNavigationRoot = appNavigationRoot,
                searchType = searchType,
                rootContextTrackingId = contextTrackingId,
                rootContextSectionTrackingId = sectionTrackingId,
                rootContextSectionIndex = indexOfSectionInContext,
                rootContextSectionPosition = actualSectionPositionInContext?.position,
                isContentGate = isContentGate
            )
        } else {
            // Keep only the root context
            return TrackingData(
                appNavigationRoot = appNavigationRoot,
                searchType = searchType,
                rootContextTrackingId = rootContextTrackingId,
                rootContextSectionTrackingId = rootContextSectionTrackingId,
                rootContextSectionIndex = rootContextSectionIndex,
                rootContextSectionPosition = rootContextSectionPosition,
                isContentGate = isContentGate
            )
        }
    }

    fun toJson(): String = Gson().toJson(this)

    /** Leaves the current item level: drops the item position and kind, keeping the context. */
    fun pop(): TrackingData = copy(indexOfItemInList = null, itemKind = null)

    @Keep
    @JsonAdapter(ActualSectionPositionAdapter::class)
    class ActualSectionPosition(
        private val resolver: PositionResolver? = null,
        position: Int? = null,
    ) {
        // A non-null value is returned without calling the resolver again. A null result from the
        // resolver is retried on every read, and without a resolver the value stays as
        // constructed.
        var position: Int? = position
            get() {
                if (field != null) return field
                field = resolver?.resolve()
                return field
            }
            // No-op; the value is only cached by the getter
            private set(value) {}

        override fun toString(): String {
            return position.toString()
        }

        interface PositionResolver {
            fun resolve(): Int?
        }
    }

    class ActualSectionPositionAdapter : TypeAdapter<ActualSectionPosition>() {
        private val positionKey = "position"

        override fun write(out: JsonWriter, actualSectionPosition: ActualSectionPosition) {
            out.beginObject()

            out.name(positionKey)
            // Reading position here may run the resolver during serialization.
            out.value(actualSectionPosition.position)

            out.endObject()
        }

        override fun read(input: JsonReader): ActualSectionPosition {
            input.beginObject()
            val position = if (input.nextName() == positionKey) input.nextInt() else null
            input.endObject()
            // The rebuilt instance has no resolver, so its position stays as read.
            return ActualSectionPosition(null, position)
        }
    }
}
