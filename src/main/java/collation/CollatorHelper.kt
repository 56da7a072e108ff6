package collation

import java.text.Collator

/** Orders display strings (language names and the like) the way the user's language sorts them. */
object CollatorHelper {
    /** Compares [a] and [b] with the default locale's collator; a missing string sorts first. */
    fun compare(a: String?, b: String?): Int {
        if (a == null || b == null) {
            return compareValues(a, b)
        }
        return Collator.getInstance().compare(a, b)
    }
}
