/*
 * Exercises the cached repositories, built the way CacheModule builds them for the app, over a
 * real Retrofit client and the stub server, with no screen involved. One seeded account signs in.
 * The test then checks three things: a sector filter narrows the catalog, two feed pages chained
 * by their cursor share no asset, and saving an asset makes it the only saved one.
 */
package app.rendara

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.rendara.data.assets.RemoteAssetRepository
import app.rendara.data.assets.RemoteInteractionRepository
import app.rendara.data.assets.RemoteSelectionRepository
import app.rendara.data.auth.KeystoreSessionStore
import app.rendara.data.auth.RemoteAuthRepository
import app.rendara.di.AuthNetworkModule
import app.rendara.di.CacheModule
import app.rendara.domain.assets.CatalogQuery
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The calls that no screen makes yet, through the repositories as CacheModule builds them for the
 * app: the asset catalog with its filters, the assets feed and the saved assets.
 */
@RunWith(AndroidJUnit4::class)
class RepositoryCallsTest {
    @get:Rule
    val backend = TestBackend

    private val moshi = AuthNetworkModule.moshi()
    private val retrofit = AuthNetworkModule.retrofit(moshi)
    /**
     * The auth repository and the cache share this one store, so the login in the test is what
     * lets the selection and interaction calls carry a session.
     */
    private val store = KeystoreSessionStore(ApplicationProvider.getApplicationContext(), moshi)
    private val auth = RemoteAuthRepository(AuthNetworkModule.authApi(retrofit), store)
    private val cache = CacheModule.cache(CacheModule.database(ApplicationProvider.getApplicationContext()), store, moshi)
    private val assets = CacheModule.assets(RemoteAssetRepository(AuthNetworkModule.assetApi(retrofit)), cache)
    private val selection = CacheModule.selection(RemoteSelectionRepository(AuthNetworkModule.selectionApi(retrofit), auth), cache)
    private val interactions = CacheModule.interactions(RemoteInteractionRepository(AuthNetworkModule.interactionApi(retrofit), auth), cache)

    @Test
    fun catalogFiltersFeedPagesAndSavedAssets() = runBlocking {
        // seedReadyUser has already accepted the documents, answered the risk questions and saved
        // a profile, so the feed has a profile to select for.
        auth.login(seedReadyUser(), PASSWORD)
        // single throws when no sector, or more than one, has this title, so the filters must list
        // Technology exactly once.
        val technology = assets.filters().sectors.single { it.title == "Technology" }
        val page = assets.catalog(CatalogQuery(sector = technology.code))
        assertTrue(page.items.isNotEmpty())
        assertEquals(setOf("Technology"), page.items.map { it.sector }.toSet())

        val first = selection.feed()
        val second = selection.feed(first.nextCursor)
        assertTrue(second.items.isNotEmpty())
        // The second page is fetched with the first page's cursor. An empty intersection shows
        // that the cursor moves forward instead of repeating assets.
        assertTrue(first.items.map { it.asset.id }.intersect(second.items.map { it.asset.id }.toSet()).isEmpty())

        val saved = first.items.first().asset
        assertTrue(interactions.change(saved.id, "save", true).saved)
        // The account is new, so after one save the saved list must hold exactly that asset.
        assertEquals(listOf(saved.id), interactions.saved().map { it.id })
    }
}
