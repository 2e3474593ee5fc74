/*
 * Tests the screen framework end to end. Pages are opened through ActivityLauncher into
 * PageActivity, and fragments get view models from Koin built with the fragment's arguments.
 * Further tests cover a list fragment that loads rows and reports clicks, the callbacks of
 * BaseViewModel.execute, and several binding adapters. TestPageBinding, TestViewModel and the two
 * fragments are minimal subclasses for the framework to host, and koin() registers the view model
 * factory before each test. Background work is awaited by sleeping and draining the main looper in
 * short rounds.
 */
package com.velnerel.ddtz

import android.animation.ObjectAnimator
import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import binding.animateVisibility
import binding.bindDrawableByName
import binding.getCheck
import binding.setCheck
import binding.setCheckAttrChangedListener
import binding.setOnBindClickWithInterval
import com.velnerel.ddtz.databinding.ItemSelectCostPriceBinding
import com.velnerel.ddtz.module.base.MYBaseFragment
import com.velnerel.ddtz.module.base.MYBaseListFragment
import com.velnerel.ddtz.module.base.MYBaseListViewModel
import com.welsalia.base.arch.BaseViewModel
import com.welsalia.base.arch.list.createAdapter
import com.welsalia.base.util.ActivityLauncher
import com.welsalia.base.util.PageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A page layout of the kind the screens bind: a frame holding the list @id/recycler_view. */
class TestPageBinding(root: View) : ViewDataBinding(root) {
    /**
     * The binding has no variables, so every setVariable reports that it did not handle the value.
     */
    override fun setVariable(id: Int, value: Any?) = false

    companion object {
        /**
         * This is static on the JVM and has the (LayoutInflater, ViewGroup, boolean) shape of
         * generated binding inflate methods. The parent and attach arguments are ignored.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            TestPageBinding(FrameLayout(inflater.context).apply {
                addView(RecyclerView(context).apply { id = R.id.recycler_view })
            })
    }
}

class TestViewModel(app: Application, val arguments: Bundle?) : MYBaseListViewModel<String>(app) {
    /**
     * Returns a fixed three-item list, so the list test can wait for exactly three rows.
     */
    override suspend fun loadItems() = listOf("one", "two", "three")
}

class TestPageFragment : MYBaseFragment<TestPageBinding, TestViewModel>() {
    /**
     * The fragment's arguments Bundle is passed as the Koin parameter, and the factory stores it
     * as TestViewModel.arguments.
     */
    override val viewModel by viewModel<TestViewModel> { parametersOf(arguments) }
}

class TestListFragment : MYBaseListFragment<TestPageBinding, TestViewModel, String>() {
    override val viewModel by viewModel<TestViewModel> { parametersOf(arguments) }
    private val adapter = createAdapter(ItemSelectCostPriceBinding.ITEM, android.R.layout.simple_list_item_1, 8)
    val clicks = mutableListOf<Pair<String, Int>>()
    override fun provideAdapter() = adapter
    override fun onItemClick(itemView: View, view: View, item: String, position: Int) {
        // Records the item and its position so the test can compare them as pairs.
        clicks.add(item to position)
    }
}

@RunWith(RobolectricTestRunner::class)
class ScreenFrameworkTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun koin() {
        // getOrNull leaves arguments null when no Bundle is passed.
        loadKoinModules(module { viewModel { p -> TestViewModel(androidApplication(), p.getOrNull(Bundle::class)) } })
    }

    /**
     * The launch intent is taken from the shadow application instead of being started, then used
     * to build and set up a PageActivity that holds the fragment.
     */
    private fun open(cls: Class<*>): PageActivity {
        ActivityLauncher.from(app).putExtra("intent_name", "book").start(cls)
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(PageActivity::class.java, intent).setup().get()
    }

    private fun idle() {
        // The sleep gives background work time to post to the main thread before the looper is
        // drained.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun launcherOpensFragmentWithArgumentsAndViewModel() {
        val page = open(TestPageFragment::class.java).fragment as TestPageFragment
        assertEquals("book", page.requireArguments().getString("intent_name"))
        // The same intent_name extra reaches both the fragment's arguments and the view model.
        assertEquals("book", page.viewModel.arguments?.getString("intent_name"))
        assertSame(page.binding.root, page.requireView())
    }

    @Test
    fun listFragmentShowsRowsAndReportsClicks() {
        val page = open(TestListFragment::class.java).fragment as TestListFragment
        page.refreshData()
        // Runs up to 21 rounds of about 100 ms each, stopping once three rows are laid out.
        for (i in 0..20) { idle(); if (page.recyclerView.childCount == 3) break }
        val rows = page.recyclerView
        // Measures with unspecified specs (0) and lays out at 480 × 800, so all three rows have
        // views.
        rows.measure(0, 0); rows.layout(0, 0, 480, 800)
        assertEquals(listOf("one", "two", "three"), (0 until rows.childCount).map { (rows.getChildAt(it) as TextView).text })
        rows.getChildAt(1).performClick()
        assertEquals(listOf("two" to 1), page.clicks)
    }

    @Test
    fun executeDeliversResultAndErrorOnMainThread() {
        val vm = BaseViewModel(app)
        val seen = mutableListOf<Any>()
        // The success callback records whether the block ran off the calling thread and whether
        // the callback itself runs on the main looper.
        vm.execute { Thread.currentThread() }.onSuccess { seen.add(it != Thread.currentThread()); seen.add(Looper.myLooper() == Looper.getMainLooper()) }
        vm.execute { error("boom") }.onError { seen.add(it.message!!) }
        for (i in 0..20) { idle(); if (seen.size == 3) break }
        // Three entries that collapse to {true, "boom"} mean both checks were true and the error
        // message arrived.
        assertEquals(setOf(true, "boom"), seen.toSet())
        assertEquals(3, seen.size)
    }

    @Test
    fun bindingAdaptersThrottleClicksAndSyncChecks() {
        val view = View(app)
        var clicks = 0
        setOnBindClickWithInterval(view, { clicks++ }, 10_000)
        // With a 10 000 ms interval, the second immediate click is dropped.
        view.performClick(); view.performClick()
        assertEquals(1, clicks)
        val box = CheckBox(app)
        var changes = 0
        setCheckAttrChangedListener(box, InverseBindingListener { changes++ })
        setCheck(box, true)
        setCheck(box, true)
        box.performClick()
        // Setting true twice reports one change, and the click, which unchecks the box, reports
        // the second.
        assertEquals(2, changes)
        assertEquals(false, getCheck(box))
    }

    @Test
    fun bindingAdaptersClearAnUnknownDrawableAndShowDuringAHide() {
        val image = ImageView(app).apply { setImageDrawable(ColorDrawable(Color.RED)) }
        // An unknown drawable name clears the red drawable set before.
        bindDrawableByName(image, "no_such_drawable")
        assertNull(image.drawable)
        val view = View(app)
        val hide = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        val show = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        view.animateVisibility(false, show, hide, 300, View.GONE)
        view.animateVisibility(true, show, hide, 300, View.GONE) // shown again before the hide ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After a second of animation time the view is VISIBLE, not the GONE that was passed for
        // hiding.
        assertEquals(View.VISIBLE, view.visibility)
    }
}
