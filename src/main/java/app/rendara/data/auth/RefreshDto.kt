package app.rendara.data.auth

import com.squareup.moshi.Json

/**
 * Refresh and logout request body.
 */
data class RefreshDto(
    @Json(name = "refresh_token") val refreshToken: String,
)
