/*
 * Drives the app from a cold start as a user would. The launcher intent becomes a live activity.
 * settle runs queued main-thread work until the app asks for another page, and show reports the
 * activity, its fragments, open dialogs and visible texts. Each requested tap is matched against
 * the topmost window first, then clicked and settled. A page it starts replaces the current
 * activity before the next report.
 */
package com.velnerel.ddtz

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.io.File

/**
 * The README's start command (not one of the tests): starts the server stand-in, launches the manifest's launcher
 * activity on a fresh install under Robolectric and prints each screen it reaches; taps (-Dtaps=a,b: a view id
 * name or a visible text, default 同意) walk further. With -Drobolectric.graphicsMode=NATIVE each screen is also
 * saved as target/screens/N.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartCommand {
    @Test
    fun start() {
        // another process (a second run, a test) may hold the port: the app then talks to that one
        println(runCatching { "server stand-in at ${StubServer.start()}" }.getOrElse { "server stand-in not started: $it" })
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The !! fails the run if the manifest declares no launcher activity for this package.
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var n = 1
        settle(activity)
        show(activity, n)
        // Entries are trimmed and empty ones dropped, so -Dtaps=' a ,,b' taps a, then b.
        for (tap in System.getProperty("taps", "同意").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            // Roots come dialog-first, so a matching view in a shown dialog is picked over one in
            // the activity beneath it.
            val view = roots(activity).firstNotNullOfOrNull { find(it, tap) }
            println("-- tap '$tap'" + if (view == null) ": not on this screen" else "")
            view?.performClick()
            settle(activity)
            // nextStartedActivity consumes the intent that settle only peeked at; the new page is
            // launched and settled before it is reported.
            shadowOf(activity).nextStartedActivity?.let { activity = launch(it); settle(activity) }
            show(activity, ++n)
        }
        StubServer.stop()
    }

    /**
     * Builds the activity class named in the intent's component and drives it through create,
     * start and resume; an intent without an explicit component fails on the !!.
     */
    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Lets the main thread and the app's background work run until a page is started or 3 s pass. */
    private fun settle(activity: Activity) {
        // Each round idles and then sleeps 20 ms; peeking leaves a pending start in place for the
        // caller to consume.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(activity).peekNextStartedActivity() != null) return
            Thread.sleep(20)
        }
    }

    /**
     * ShadowDialog keeps every dialog ever shown, so ones since dismissed are filtered out.
     */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The topmost window first. */
    private fun roots(activity: Activity): List<View> =
        dialogs().reversed().map { it.window!!.decorView } + activity.window.decorView

    private fun find(root: View, tap: String): View? {
        // getIdentifier answers 0 when no id of that name exists; the tap is then matched against
        // the exact text of visible, non-blank TextViews.
        val id = root.resources.getIdentifier(tap, "id", root.context.packageName)
        var view: View? = if (id != 0) root.findViewById(id) else texts(root).firstOrNull { it.text.toString() == tap }
        // Text usually sits inside a clickable row, so the match climbs to the nearest ancestor
        // that is clickable or has a listener; at the window root it stops and returns the root as
        // is.
        while (view != null && !view.hasOnClickListeners() && !view.isClickable && view.parent is View) view = view.parent as View
        return view
    }

    private fun texts(view: View): List<TextView> = when {
        !view.isShown -> emptyList()
        view is TextView -> if (view.text.isNullOrBlank()) emptyList() else listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity, n: Int) {
        println("[$n] activity ${activity.javaClass.simpleName}" + if (activity.isFinishing) " (finishing)" else "")
        val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
        if (fragments.isNotEmpty()) println("    fragments: " + fragments.joinToString { it.javaClass.simpleName })
        dialogs().forEach { d -> println("    dialog: " + texts(d.window!!.decorView).joinToString(" | ") { it.text }) }
        println("    texts: " + texts(activity.window.decorView).joinToString(" | ") { it.text })
        // Only NATIVE graphics mode renders real pixels; in other modes the screen is reported as
        // text alone.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) return
        val decor = activity.window.decorView
        val image = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(image)
        decor.draw(canvas)
        for (d in dialogs()) {
            val v = d.window!!.decorView
            // Each shown dialog first dims what lies below with half-transparent black, then is
            // drawn centred: a 1080-wide screen and an 800-wide dialog give a 140 px left offset.
            canvas.drawARGB(128, 0, 0, 0)
            canvas.save()
            canvas.translate((image.width - v.width) / 2f, (image.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$n.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { image.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("    png: $file")
    }
}
