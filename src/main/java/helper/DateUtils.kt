/*
 * Formats a Date to the minute in the device's time zone, with a new formatter on each call.
 */
package helper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** A date as "2024-05-01 09:30". */
    fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)
}
