package app.rendara.data.auth

import com.squareup.moshi.Json

/**
 * Login response.
 */
data class TokensDto(
    // Secret redaction: tokens are kept out of toString.
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "refresh_token") val refreshToken: String,
    val user: UserDto,
) {
    /**
     * The default data-class output would also print user, including its email.
     */
    override fun toString(): String = "TokensDto(redacted)"
}
