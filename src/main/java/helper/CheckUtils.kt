/*
 * True only for null; every non-null value, even an empty one, gives false.
 */
package helper

object CheckUtils {
    fun isNull(any: Any?): Boolean = any == null
}
