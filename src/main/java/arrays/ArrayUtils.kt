/*
 * Null-safe check that a float array has at least one element.
 */
package arrays

object ArrayUtils {
    fun isNotEmpty(array: FloatArray?): Boolean = array != null && array.isNotEmpty()
}
