/*
 * Registers the app's ViewModel classes on a Koin module supplied by the caller, so screens get
 * them from Koin's viewModel delegates instead of building them directly. The one entry point adds
 * one factory lambda per class to that module. Some factories read an optional Bundle from the
 * parameters the requesting screen passes, and some pull a further dependency from the container,
 * so the module that defines that dependency must be loaded as well. defineViewModels should run
 * before the module is loaded into Koin, because the container takes a module's definitions when
 * loading it.
 */
package app.di

import com.velnerel.ddtz.module.book.AddBookPageViewModel
import com.velnerel.ddtz.module.book.AddHandAccoutBookViewModel
import com.velnerel.ddtz.module.book.HandAccoutBookDescViewModel
import com.velnerel.ddtz.module.book.LookPhotoViewModel
import com.velnerel.ddtz.module.book.SelectHandAccountViewModel
import com.velnerel.ddtz.module.book.album.AlbumListViewModel
import com.velnerel.ddtz.module.book.album.CutoutImageViewModel
import com.velnerel.ddtz.module.book.backdrop.BackdropListViewModel
import com.velnerel.ddtz.module.book.brush.BrushListViewModel
import com.velnerel.ddtz.module.book.brush.BrushManageViewModel
import com.velnerel.ddtz.module.book.cover.CoverListViewModel
import com.velnerel.ddtz.module.book.cover.CoverManageViewModel
import com.velnerel.ddtz.module.book.draw.DrawViewModel
import com.velnerel.ddtz.module.book.emote.EmoteListViewModel
import com.velnerel.ddtz.module.book.emote.EmoteTabViewModel
import com.velnerel.ddtz.module.book.paster.PasterListViewModel
import com.velnerel.ddtz.module.book.text.AddTextViewModel
import com.velnerel.ddtz.module.main.HomeViewModel
import com.velnerel.ddtz.module.main.MainTabViewModel
import com.velnerel.ddtz.module.market.MarketManageViewModel
import com.velnerel.ddtz.module.market.list.MBackdropListViewModel
import com.velnerel.ddtz.module.market.list.MBrushListViewModel
import com.velnerel.ddtz.module.market.list.MCoverListViewModel
import com.velnerel.ddtz.module.market.list.MPasterListViewModel
import com.velnerel.ddtz.module.market.list.emote2.Emote2ListViewModel
import com.velnerel.ddtz.module.market.list.emote2.Emote2TabViewModel
import com.velnerel.ddtz.module.market.list.font.FontListViewModel
import com.velnerel.ddtz.module.market.list.font.FontTabViewModel
import com.velnerel.ddtz.module.set.SettingViewModel
import com.velnerel.ddtz.module.set.about.AboutUsViewModel
import com.velnerel.ddtz.module.set.accout.AccoutManageViewModel
import com.velnerel.ddtz.module.set.feedback.FeedbackViewModel
import com.velnerel.ddtz.module.vip.MemberViewModel

import android.os.Bundle
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Holds no state of its own; its single function only adds definitions to whichever Module it is
 * given.
 */
internal object ViewModelModule {

    /**
     * 定义ViewModel
     */
    fun defineViewModels(module: Module) {

        // Each lambda runs only when that ViewModel is first requested, not at registration, so
        // the order of these lines does not matter. Instances are kept per owning screen through
        // the Android ViewModel store, so a rotation reuses the existing one rather than calling
        // the lambda again. Each definition passes what its class's constructor takes: the Application,
        // the page's arguments Bundle given as a Koin parameter, Koin's MainApi. Each class appears once, and Koin resolves a ViewModel
        // by its type. A class that is requested but not registered here fails at runtime, not at
        // compile time.
        module.viewModel { FontTabViewModel(androidApplication()) }

        // getOrNull yields null when the screen supplies no Bundle, so FontListViewModel must cope
        // with a missing Bundle. get() is resolved by the constructor's declared parameter type,
        // and creation throws if no loaded module defines that type.
        module.viewModel { params -> FontListViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class), get()) }

        // Definitions without a params lambda ignore any parameters a screen supplies and depend
        // only on the Application.
        module.viewModel { Emote2ListViewModel(androidApplication()) }

        module.viewModel { Emote2TabViewModel(androidApplication()) }

        module.viewModel { EmoteListViewModel(androidApplication()) }

        module.viewModel { EmoteTabViewModel(androidApplication()) }

        module.viewModel { HomeViewModel(androidApplication()) }

        module.viewModel { MainTabViewModel(androidApplication()) }

        module.viewModel { SettingViewModel(androidApplication()) }

        // The second argument is looked up in the container by type, in the same way as
        // FontListViewModel's third argument.
        module.viewModel { FeedbackViewModel(androidApplication(), get()) }

        module.viewModel { AboutUsViewModel(androidApplication()) }

        module.viewModel { AccoutManageViewModel(androidApplication()) }

        // If a screen requests this without parameters, the constructor receives a null Bundle as
        // is.
        module.viewModel { params -> AddHandAccoutBookViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class)) }

        module.viewModel { MarketManageViewModel(androidApplication()) }

        module.viewModel { params -> HandAccoutBookDescViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class)) }

        module.viewModel { CoverManageViewModel(androidApplication()) }

        module.viewModel { CoverListViewModel(androidApplication()) }

        module.viewModel { params -> AddBookPageViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class)) }

        module.viewModel { SelectHandAccountViewModel(androidApplication()) }

        module.viewModel { MCoverListViewModel(androidApplication()) }

        module.viewModel { MBackdropListViewModel(androidApplication()) }

        module.viewModel { MBrushListViewModel(androidApplication()) }

        module.viewModel { MPasterListViewModel(androidApplication()) }

        module.viewModel { BrushManageViewModel(androidApplication()) }

        module.viewModel { BrushListViewModel(androidApplication()) }

        module.viewModel { BackdropListViewModel(androidApplication()) }

        // Takes the optional Bundle plus one dependency resolved from the container, the same
        // shape as FontListViewModel.
        module.viewModel { params -> AddTextViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class), get()) }

        // Unlike most definitions that take a Bundle, a missing parameter is replaced here with a
        // new empty Bundle, so the view model never sees null. For example, a request made with no
        // parameters gives a Bundle on which every key lookup returns its default.
        module.viewModel { params -> AlbumListViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class) ?: Bundle(), get()) }

        module.viewModel { PasterListViewModel(androidApplication()) }

        module.viewModel { DrawViewModel(androidApplication()) }

        module.viewModel { params -> LookPhotoViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class)) }

        module.viewModel { params -> CutoutImageViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class)) }

        // Uses the same empty-Bundle fallback as AlbumListViewModel, so MemberViewModel always
        // receives a non-null Bundle even when the caller passes none.
        module.viewModel { params -> MemberViewModel(androidApplication(), params.getOrNull<Bundle>(Bundle::class) ?: Bundle()) }
    }
}
