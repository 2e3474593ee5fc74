/*
 * Checks the app's foundations under Robolectric. Every view model registered by ViewModelModule
 * must resolve from Koin, and the two DAOs must keep books and their pages in order and separated
 * by book. It also checks that MainApi parses replies from a local StubServer and that SwitchUtil
 * reads the switches loaded for a saved channel config.
 */
package com.velnerel.ddtz

import android.os.Bundle
import app.di.ViewModelModule
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.db.entity.HandAccountDescEntity
import com.velnerel.ddtz.db.entity.HandAccoutEntity
import com.velnerel.ddtz.net.MainApi
import com.welsalia.common.TestConfig
import com.welsalia.common.TestConfigManager
import com.welsalia.common.data.bean.Feedback
import com.welsalia.common.util.SwitchUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.definition.BeanDefinition
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import server.StubServer

@RunWith(RobolectricTestRunner::class)
class AppFoundationTest {

    @Test
    fun koinBuildsEveryRegisteredViewModel() {
        // The definitions are collected into an empty module, so the count covers only what
        // defineViewModels adds.
        val registered = module { }.also { ViewModelModule.defineViewModels(it) }
        // Koin keeps a module's definitions internal; its JVM getter is public.
        val definitions = registered.javaClass.getMethod("getDefinitions").invoke(registered) as Set<BeanDefinition<*>>
        assertEquals(33, definitions.size)
        // Every view model gets the same Bundle as its parameter, with intent_cutout set to true.
        val args = Bundle().apply { putBoolean("intent_cutout", true) }
        for (d in definitions) {
            // Resolves each type through the running global context, not the collected module, and
            // checks that an instance of the registered type comes back.
            val vm: Any = GlobalContext.get().get(d.primaryType, null) { parametersOf(args) }
            assertTrue(d.primaryType.isInstance(vm))
        }
    }

    @Test
    fun booksAndPagesGoThroughTheDaos() {
        val db = HandAccoutDataBase.getDataBase()
        val books = db.getHandAccoutDao()
        val pages = db.getHandAccoutDescDao()
        val a = HandAccoutEntity(null, "ic_hand_account_01", "夺笋熊猫", "A", "2024-05-01 09:30")
        val b = HandAccoutEntity(null, "ic_hand_account_02", "奋斗哈喇熊", "B", "2024-05-01 09:31")
        // insert returns the new row id, which is written back so that the later update and delete
        // target that row.
        a.id = books.insert(a)
        b.id = books.insert(b)
        b.index = 1
        books.update(b)
        // With b's index raised to 1, the list puts B ahead of A.
        assertEquals(listOf("B", "A"), books.getHandAccoutList().map { it.name })
        val p1 = HandAccountDescEntity(null, a.id, "p1", "/x/1.png", "[]", 1L, 0)
        val p2 = HandAccountDescEntity(null, a.id, "p2", "/x/2.png", null, 2L, 1)
        p1.id = pages.insert(p1)
        p2.id = pages.insert(p2)
        pages.insert(HandAccountDescEntity(null, b.id, "other", "/x/3.png", null, 3L, 0))
        p1.descName = "renamed"
        pages.update(p1)
        // The page added for b is left out of a's list, and the renamed page keeps its place.
        assertEquals(listOf("renamed", "p2"), pages.getDescList(a.id!!).map { it.descName })
        pages.delete(p2)
        books.delete(b)
        // Both deletes take effect: p2 is gone from a's pages and B is gone from the books.
        assertEquals(listOf("renamed"), pages.getDescList(a.id!!).map { it.descName })
        assertEquals(listOf("A"), books.getHandAccoutList().map { it.name })
    }

    @Test
    fun mainApiReadsTheServerStandIn() = runBlocking {
        StubServer.start()
        val api = KoinJavaComponent.get(MainApi::class.java)
        assertEquals(listOf("纯色", "格子"), api.getType("backdrop", "sha").map { it.name })
        val fonts = api.getFonts().fonts
        assertEquals("光年体", fonts[0].name)
        // The font URL points at the loopback server on whatever port it took.
        assertTrue(fonts[0].value!!.matches(Regex("http://127\\.0\\.0\\.1:\\d+/fonts/guangnian\\.ttf")))
        val reply = api.postFeedback(Feedback("页面很好看", "qq:1")) as Map<*, *>
        // The reply is read as an untyped map, in which the numeric code comes back as 200.0.
        assertEquals(200.0, reply["code"])
        // Blank feedback text makes the call fail.
        assertTrue(runCatching { api.postFeedback(Feedback("  ", null)) }.isFailure)
        // the form post needs no field map, and its path keeps its slashes
        assertEquals(200, api.postFormData("/app-centre/app/hand_write/v2/fonts").code())
    }

    @Test
    fun switchUtilReadsTheChannelsConfig() = runBlocking {
        StubServer.start()
        // The config is saved before load, so load reads the switches for that channel.
        TestConfigManager.getStore().saveConfig(TestConfig("xiaomi", null))
        SwitchUtil.load()
        assertEquals(2, SwitchUtil.getIntConfig("splash_ad"))
        assertTrue(SwitchUtil.isEnabled("splash_ad"))
        // splash_ad at 2 counts as enabled, yet the ad and splash flags stay false.
        assertFalse(SwitchUtil.isAdEnabled())
        assertFalse(SwitchUtil.isSplashReady())
    }
}
