package config

/** The addresses of the app's web pages: the privacy policy and the user agreement, shipped in its assets. */
object AppConfig {
    const val privacyUrl = "file:///android_asset/web/privacy.html"
    const val userUrl = "file:///android_asset/web/user.html"
}
