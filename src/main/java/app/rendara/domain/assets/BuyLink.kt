/*
 * Pairs a provider's buy URL with its token and demo flag.
 */
package app.rendara.domain.assets

data class BuyLink(
    val provider: String,
    val url: String,
    val tokenId: String,
    val tokenSymbol: String,
    val demo: Boolean,
)
