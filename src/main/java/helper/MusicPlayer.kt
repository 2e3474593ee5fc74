package helper

import android.content.Context
import android.media.MediaPlayer

/** Plays one track at a time from a raw resource (the app's background music). */
object MusicPlayer {
    private var player: MediaPlayer? = null
    private var listener: PlayerListener? = null

    /** Loads the raw track, releasing any earlier one; it is ready to play afterwards. */
    fun init(context: Context, rawResId: Int) {
        release()
        player = MediaPlayer.create(context.applicationContext, rawResId)?.apply {
            setOnCompletionListener { listener?.finish() }
            setOnErrorListener { _, what, _ -> listener?.onMessage(what); true }
        }
    }

    /** The listener hears of the loaded track at once, then of its end and errors. */
    fun setListener(listener: PlayerListener) {
        this.listener = listener
        if (player != null) listener.prepare()
    }

    fun play() {
        player?.start()
    }

    fun rewind() {
        player?.seekTo(0)
    }

    fun stop() {
        player?.stop()
    }

    fun release() {
        player?.release()
        player = null
    }
}
