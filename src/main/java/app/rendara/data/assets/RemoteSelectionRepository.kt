/*
 * Adapts the remote selection API to the domain SelectionRepository. Each method gets an access
 * token from the authorizer, sends it as a Bearer Authorization header, and maps the response DTOs
 * to domain types. The feed and xstocks calls also check the response's data mode and throw
 * IllegalStateException on a mismatch, so a page in an unexpected mode never reaches callers. Page
 * sizes are fixed here: 12 for the feed, 8 for xstocks and 50 for the catalog.
 */
package app.rendara.data.assets

import app.rendara.data.auth.SessionAuthorizer
import app.rendara.domain.assets.InteractionState
import app.rendara.domain.assets.SelectionItem
import app.rendara.domain.assets.SelectionPage
import app.rendara.domain.assets.SelectionRepository
import app.rendara.domain.assets.XStockPage
import app.rendara.domain.assets.XStockSelection
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.assets.XStockVenue

import javax.inject.Inject

class RemoteSelectionRepository @Inject constructor(
    private val api: SelectionApi,
    private val authorizer: SessionAuthorizer,
) : SelectionRepository {

    override suspend fun feed(cursor: String?): SelectionPage = authorizer.withAccessToken { token ->
        val response = api.feed("Bearer $token", limit = 12, cursor = cursor)
        // check throws IllegalStateException unless the server reports the "demo" data mode, so
        // the whole call fails rather than returning items from another mode.
        check(response.meta.dataMode == "demo")
        SelectionPage(
            items = response.data.map { SelectionItem(it.asset.summary(), it.interaction, it.reasons) },
            total = response.meta.total,
            nextCursor = response.meta.nextCursor,
        )
    }

    override suspend fun xstocks(forceRefresh: Boolean): XStockSelection = authorizer.withAccessToken { token ->
        val response = api.xstocks("Bearer $token", limit = 8)
        // Same guard as in feed, but the expected mode here is "live_xstocks".
        check(response.meta.dataMode == "live_xstocks")
        XStockSelection(
            items = response.data.map(XStockSuggestionDto::toDomain),
            source = response.meta.source,
            generatedAt = response.meta.generatedAt,
            sentToAi = response.meta.privacy.sentToAi,
            neverSent = response.meta.privacy.neverSent,
        )
    }

    /**
     * A null search is sent as an empty string and a null sort becomes "symbol", while assetType
     * and cursor stay nullable and pass through unchanged.
     */
    override suspend fun catalog(search: String?, assetType: String?, sort: String?, cursor: String?): XStockPage =
        authorizer.withAccessToken { token ->
            val response = api.catalog("Bearer $token", search = search.orEmpty(), assetType = assetType, sort = sort ?: "symbol", limit = 50, cursor = cursor)
            XStockPage(response.data.map(XStockSuggestionDto::toDomain), response.meta.total, response.meta.nextCursor)
        }

    override suspend fun savedXstocks(): List<XStockSuggestion> = authorizer.withAccessToken { api.saved("Bearer $it").data.map(XStockSuggestionDto::toDomain) }

    /**
     * active picks the HTTP verb: true sends a POST (enable) and false a DELETE (disable) to the
     * same id/action path, and the server's resulting interaction state is returned.
     */
    override suspend fun changeXstock(
        id: String,
        action: String,
        active: Boolean,
    ): InteractionState = authorizer.withAccessToken { token ->
        if (active) api.enable("Bearer $token", id, action).data else api.disable("Bearer $token", id, action).data
    }

    override suspend fun venues(id: String): List<XStockVenue> = authorizer.withAccessToken { api.venues("Bearer $it", id).data.map(XStockVenueDto::toDomain) }

    /**
     * Only the HTTP status is inspected because the response body is Unit. A status outside
     * 200..299 makes check throw IllegalStateException.
     */
    override suspend fun recordBuy(id: String, venue: String) {
        authorizer.withAccessToken { token ->
            val response = api.buyClick("Bearer $token", id, mapOf("venue" to venue))
            check(response.isSuccessful)
        }
    }
}
