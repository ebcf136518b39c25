/*
 * Request body for confirming a buy, serialized with snake_case keys.
 */
package app.rendara.data.assets

import com.squareup.moshi.Json

data class BuyConfirmationDto(@Json(name = "event_id") val eventId: String, @Json(name = "tokenized_asset_id") val tokenId: String)
