package helper

/** What MusicPlayer tells its listener: the track is ready, it has played to its end, or a player error's code. */
interface PlayerListener {
    fun prepare()

    fun finish()

    fun onMessage(messageCode: Int)
}
