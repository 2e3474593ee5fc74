package app.di2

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

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Holds no state; each call adds the same definitions to whichever Koin module it is given, so it
 * should be called once per module.
 */
internal object ViewModelModule {

    /**
     * 定义ViewModel
     */
    fun defineViewModels(module: Module) {

        // Each lambda runs only when that ViewModel is first requested, not at registration, so
        // the order of these lines does not matter. Instances are kept per owning screen through
        // the Android ViewModel store, so a rotation reuses the existing one rather than calling
        // the lambda again. None of these constructors take parameters, so none of the definitions
        // resolve other Koin dependencies. Each class appears once, and Koin resolves a ViewModel
        // by its type. A class that is requested but not registered here fails at runtime, not at
        // compile time.
        module.viewModel { FontTabViewModel() }

        module.viewModel { FontListViewModel() }

        module.viewModel { Emote2ListViewModel() }

        module.viewModel { Emote2TabViewModel() }

        module.viewModel { EmoteListViewModel() }

        module.viewModel { EmoteTabViewModel() }

        module.viewModel { HomeViewModel() }

        module.viewModel { MainTabViewModel() }

        module.viewModel { SettingViewModel() }

        module.viewModel { FeedbackViewModel() }

        module.viewModel { AboutUsViewModel() }

        module.viewModel { AccoutManageViewModel() }

        module.viewModel { AddHandAccoutBookViewModel() }

        module.viewModel { MarketManageViewModel() }

        module.viewModel { HandAccoutBookDescViewModel() }

        module.viewModel { CoverManageViewModel() }

        module.viewModel { CoverListViewModel() }

        module.viewModel { AddBookPageViewModel() }

        module.viewModel { SelectHandAccountViewModel() }

        module.viewModel { MCoverListViewModel() }

        module.viewModel { MBackdropListViewModel() }

        module.viewModel { MBrushListViewModel() }

        module.viewModel { MPasterListViewModel() }

        module.viewModel { BrushManageViewModel() }

        module.viewModel { BrushListViewModel() }

        module.viewModel { BackdropListViewModel() }

        module.viewModel { AddTextViewModel() }

        module.viewModel { AlbumListViewModel() }

        module.viewModel { PasterListViewModel() }

        module.viewModel { DrawViewModel() }

        module.viewModel { LookPhotoViewModel() }

        module.viewModel { CutoutImageViewModel() }

        module.viewModel { MemberViewModel() }
    }
}
