/*
 * Describes a token by required id, symbol and name, while every other field is nullable.
 */
package app.rendara.domain.assets

data class TokenInfo(
    val id: String,
    val symbol: String,
    val name: String,
    val issuer: String?,
    val provider: String?,
    val backing: String?,
    val reservesUrl: String?,
    val oracle: String?,
    val oracleReference: String?,
    val corporateActions: String?,
    val availability: String?
)
