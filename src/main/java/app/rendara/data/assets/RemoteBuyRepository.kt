/*
 * Previews and confirms external buy links through BuyApi. Each request runs inside
 * SessionAuthorizer.withAccessToken with a Bearer header, and the returned link is checked before
 * it becomes a domain BuyLink.
 */
package app.rendara.data.assets

import app.rendara.BuildConfig
import app.rendara.data.auth.SessionAuthorizer
import app.rendara.domain.assets.BuyLink
import app.rendara.domain.assets.BuyRepository
import app.rendara.domain.assets.validExternalBuyUrl
import javax.inject.Inject

class RemoteBuyRepository @Inject constructor(private val api: BuyApi, private val authorizer: SessionAuthorizer) : BuyRepository {
    /**
     * A link is kept only if it is external, names the requested token and its URL passes
     * validExternalBuyUrl. That check's second argument is true only for a demo link in a debug
     * build. Any other link throws IllegalStateException.
     */
    private fun BuyLinkDto.checked(tokenId: String) = takeIf { it.external && it.tokenId == tokenId && validExternalBuyUrl(it.url, BuildConfig.DEBUG && it.demo) }
        ?.let { BuyLink(it.provider, it.url, it.tokenId, it.tokenSymbol, it.demo) }
        ?: error("Invalid provider link")

    override suspend fun preview(assetId: String, tokenId: String) = authorizer.withAccessToken { api.preview("Bearer $it", assetId, tokenId).data.checked(tokenId) }
    /**
     * The event and token ids travel in the request body, and the answer is checked against the
     * same token.
     */
    override suspend fun confirm(assetId: String, tokenId: String, eventId: String) = authorizer.withAccessToken { api.confirm("Bearer $it", assetId, BuyConfirmationDto(eventId, tokenId)).data.checked(tokenId) }
}
