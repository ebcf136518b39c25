package app.rendara.domain.assets

interface BuyRepository {
    suspend fun preview(assetId: String, tokenId: String): BuyLink

    /**
     * Takes the same inputs as preview plus eventId; both return a BuyLink.
     */
    suspend fun confirm(assetId: String, tokenId: String, eventId: String): BuyLink
}
