package app.rendara.data.cache

import app.rendara.domain.assets.BuyLink
import app.rendara.domain.assets.BuyRepository

/**
 * Decorator of [BuyRepository] that requires the network before delegating: both
 * endpoints call [LocalCache.requireOnline] and then the remote.
 */
class CachedBuy(
    private val remote: BuyRepository,
    private val cache: LocalCache,
) : BuyRepository {

    override suspend fun preview(assetId: String, tokenId: String): BuyLink {
        // The network check comes first, so the remote is not reached when it fails. The same
        // holds for confirm.
        cache.requireOnline()
        return remote.preview(assetId, tokenId)
    }

    override suspend fun confirm(assetId: String, tokenId: String, eventId: String): BuyLink {
        cache.requireOnline()
        return remote.confirm(assetId, tokenId, eventId)
    }
}
