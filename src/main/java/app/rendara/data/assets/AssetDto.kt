/*
 * Moshi model of one asset, with @Json mapping snake_case keys to Kotlin names. summary() copies
 * the top-level fields into an AssetSummary, and details() builds AssetDetails on top of that
 * summary, converting the nested fundamentals, tokens and history to domain types.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.AssetDetails
import app.rendara.domain.assets.AssetRisk
import app.rendara.domain.assets.AssetSummary
import app.rendara.domain.assets.FilterChoice
import com.squareup.moshi.Json

/**
 * Fields without defaults must be present in the JSON; the defaulted ones may be missing and
 * become null or empty lists.
 */
data class AssetDto(
  val id: String,
  val symbol: String,
  val name: String,
  @Json(name = "asset_type") val type: String,
  val sector: String?,
  val industry: String?,
  val region: String?,
  val market: String?,
  val currency: String,
  val price: String?,
  @Json(name = "as_of") val asOf: String?,
  @Json(name = "performance_1y") val performance1y: String?,
  @Json(name = "has_tokenized_representation") val hasToken: Boolean,
  val description: String? = null,
  val country: String? = null,
  val themes: List<FilterChoice> = emptyList(),
  val fundamentals: FundamentalsDto? = null,
  val tokens: List<TokenDto> = emptyList(),
  val risks: List<AssetRisk> = emptyList(),
  val history: HistoryDto? = null,
) {
  fun summary(): AssetSummary = AssetSummary(
    id = id,
    symbol = symbol,
    name = name,
    type = type,
    sector = sector,
    industry = industry,
    region = region,
    market = market,
    currency = currency,
    price = price,
    asOf = asOf,
    performance1y = performance1y,
    hasToken = hasToken,
  )
  /**
   * Throws IllegalStateException when description or history is null, so call it only on payloads
   * that carry both. A missing fundamentals object stays null, and an empty token list maps to an
   * empty list.
   */
  fun details(): AssetDetails = AssetDetails(
    asset = summary(),
    description = checkNotNull(description),
    country = country,
    themes = themes,
    fundamentals = fundamentals?.toDomain(),
    tokens = tokens.map { it.toDomain() },
    risks = risks,
    history = checkNotNull(history).toDomain(),
  )
}
