package download

/** What DownloadUtils reports, on the main thread: start, percentage, error text, or the saved file's path. */
interface DownloadListener {
    fun onStart()

    fun onProgress(progress: Int)

    fun onFailure(err: String?)

    fun onFinish(filePath: String?)
}
