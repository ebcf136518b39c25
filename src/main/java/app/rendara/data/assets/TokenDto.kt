/*
 * Holds one tokenized stock record read with Moshi, whose @Json names map the snake_case keys onto
 * these properties. Only id, symbol and name are non-null; every other field may be null.
 */
package app.rendara.data.assets

import app.rendara.domain.assets.TokenInfo

import com.squareup.moshi.Json

/**
 * DTO of a tokenized stock → domain [TokenInfo].
 */
data class TokenDto(
    val id: String,
    val symbol: String,
    @Json(name = "token_name") val name: String,
    val issuer: String?,
    @Json(name = "tokenization_provider") val provider: String?,
    val backing: String?,
    @Json(name = "proof_of_reserves_url") val reservesUrl: String?,
    @Json(name = "oracle_provider") val oracle: String?,
    @Json(name = "oracle_reference") val oracleReference: String?,
    @Json(name = "corporate_actions_info") val corporateActions: String?,
    val availability: String?,
) {
    /**
     * Copies each field to TokenInfo one to one, with no checks or defaults, so nulls pass
     * through. A field added to the DTO must also be added here.
     */
    fun toDomain(): TokenInfo = TokenInfo(
        id = id,
        symbol = symbol,
        name = name,
        issuer = issuer,
        provider = provider,
        backing = backing,
        reservesUrl = reservesUrl,
        oracle = oracle,
        oracleReference = oracleReference,
        corporateActions = corporateActions,
        availability = availability,
    )
}
