package units

/** Size conversions between Compose units and view units. */
object SizeUtils {
    /** The sp value of a Compose text size given as its packed value (e.g. FontSizes.getTextSize14()). */
    @JvmStatic
    fun sp(textUnit: Long): Float = Float.fromBits((textUnit and 0xFFFFFFFFL).toInt())
}
