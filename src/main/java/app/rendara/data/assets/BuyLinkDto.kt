/*
 * Moshi-mapped buy link; two snake_case JSON keys map to tokenId and tokenSymbol.
 */
package app.rendara.data.assets

import com.squareup.moshi.Json

data class BuyLinkDto(
    val provider: String,
    val url: String,
    val external: Boolean,
    val demo: Boolean,
    @Json(name = "tokenized_asset_id") val tokenId: String,
    @Json(name = "token_symbol") val tokenSymbol: String,
)
