/*
 * Builds the page from the intent ActivityLauncher sends. The class name goes through the fragment
 * manager's factory, and the nested bundle becomes the arguments. commitNow adds the fragment to
 * the content view at once, so the fragment getter finds it right after onCreate.
 */
package com.welsalia.base.util

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** The one activity that hosts the app's fragment pages (see ActivityLauncher). */
class PageActivity : AppCompatActivity() {

    companion object {
        const val FRAGMENT_CLASS = "page_fragment_class"
        const val FRAGMENT_ARGS = "page_fragment_args"
    }

    val fragment: Fragment?
        get() = supportFragmentManager.findFragmentById(android.R.id.content)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the page itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            val name = intent.getStringExtra(FRAGMENT_CLASS) ?: return finish()
            val page = supportFragmentManager.fragmentFactory.instantiate(classLoader, name)
            page.arguments = intent.getBundleExtra(FRAGMENT_ARGS) ?: Bundle()
            supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        }
    }
}
