/*
 * Registers Koin singletons: a Room database, Moshi, Gson, one OkHttpClient and three Retrofit
 * services, plus the view models. Each service gets its own Retrofit. Its base address is read
 * from AppSettings by key, and all of them share the client and the Moshi converter.
 */
package app.di

import android.content.Context
import androidx.room.Room
import api.SimpleHttpApi
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.velnerel.ddtz.db.HandAccoutDataBase
import com.velnerel.ddtz.net.MainApi
import com.welsalia.common.AppSettings
import com.welsalia.common.net.AhzyApi
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** The app's Koin definitions: database, JSON, the Retrofit services (addresses from the settings file), view models. */
internal object AppModule {
    val module = module {
        // DAO calls come from the main thread too (page coroutines), so the database allows them there.
        single {
            Room.databaseBuilder(androidContext(), HandAccoutDataBase::class.java, HandAccoutDataBase.NAME)
                .allowMainThreadQueries().build()
        }
        single { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }
        single { Gson() }
        single { OkHttpClient() }
        // The two get() calls resolve the OkHttpClient and Moshi singletons by parameter type.
        single { retrofit(androidContext(), "main_api_base", get(), get()).create(MainApi::class.java) }
        single { retrofit(androidContext(), "ahzy_api_base", get(), get()).create(AhzyApi::class.java) }
        // Uses the same base key as AhzyApi, so relative @Url paths resolve against that address.
        single { retrofit(androidContext(), "ahzy_api_base", get(), get()).create(SimpleHttpApi::class.java) }
        ViewModelModule.defineViewModels(this)
    }

    /**
     * The !! throws when the settings hold no value for baseKey, and that shows up when the
     * service is first resolved.
     */
    private fun retrofit(context: Context, baseKey: String, client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder().baseUrl(AppSettings.get(context, baseKey)!!).client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
}
