package logger

/** The debug log of the ad flow. */
object AdLog {
    @JvmStatic
    fun log(msg: String?) = Lg.d("ad: $msg")
}
