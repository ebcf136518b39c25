/*
 * Builds the app-wide JSON and HTTP stack: one Moshi instance feeds the Retrofit converter, and
 * one Retrofit instance, with a single OkHttpClient, creates every API interface as a singleton
 * proxy. The same Moshi is also injected into LocalCache in CacheModule, so cached and network
 * JSON go through the same adapters.
 */
package app.rendara.di

import app.rendara.BuildConfig
import app.rendara.data.assets.AssetApi
import app.rendara.data.assets.BuyApi
import app.rendara.data.assets.InteractionApi
import app.rendara.data.assets.SelectionApi
import app.rendara.data.auth.AuthApi
import app.rendara.data.learn.LearnApi
import app.rendara.data.legal.LegalApi
import app.rendara.data.profile.ProfileApi
import app.rendara.data.risk.RiskApi

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AuthNetworkModule {
  @Provides @Singleton fun moshi(): Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
  @Provides @Singleton fun retrofit(moshi: Moshi): Retrofit {
    val base = BuildConfig.API_BASE_URL
    // Throws IllegalStateException when the Retrofit singleton is first created if the build sets
    // no base URL; Retrofit itself rejects a base URL whose path lacks a trailing slash.
    check(base.isNotBlank()) { "Configure API_BASE_URL for this build" }
    // Connecting may take 20 s and each read 60 s, while the 75 s call timeout caps the whole
    // request from start to finished body.
    return Retrofit.Builder()
      .baseUrl(base)
      .client(OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).callTimeout(75, TimeUnit.SECONDS).build())
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .build()
  }
  @Provides @Singleton fun authApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
  @Provides @Singleton fun legalApi(retrofit: Retrofit): LegalApi = retrofit.create(LegalApi::class.java)
  @Provides @Singleton fun profileApi(retrofit: Retrofit): ProfileApi = retrofit.create(ProfileApi::class.java)
  @Provides @Singleton fun riskApi(retrofit: Retrofit): RiskApi = retrofit.create(RiskApi::class.java)
  @Provides @Singleton fun interactionApi(retrofit: Retrofit): InteractionApi = retrofit.create(InteractionApi::class.java)
  @Provides @Singleton fun selectionApi(retrofit: Retrofit): SelectionApi = retrofit.create(SelectionApi::class.java)
  @Provides @Singleton fun learnApi(retrofit: Retrofit): LearnApi = retrofit.create(LearnApi::class.java)
  @Provides @Singleton fun buyApi(retrofit: Retrofit): BuyApi = retrofit.create(BuyApi::class.java)
  @Provides @Singleton fun assetApi(retrofit: Retrofit): AssetApi = retrofit.create(AssetApi::class.java)
}
