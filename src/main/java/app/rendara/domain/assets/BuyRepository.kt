/*
 * Declares calls that preview and confirm a buy and return its link, plus a check for external buy
 * URLs.
 */
package app.rendara.domain.assets

import java.net.URI

interface BuyRepository {
    suspend fun preview(assetId: String, tokenId: String): BuyLink

    suspend fun confirm(assetId: String, tokenId: String, eventId: String): BuyLink
}

fun validExternalBuyUrl(url: String, allowHttp: Boolean): Boolean = try {
    val uri = URI(url)
    (uri.scheme == "https" || (allowHttp && uri.scheme == "http")) &&
        !uri.host.isNullOrBlank() &&
        uri.rawUserInfo == null &&
        uri.rawFragment == null &&
        (uri.port == -1 || uri.port in 1..65535) &&
        url.all { !it.isWhitespace() && !it.isISOControl() }
} catch (e: Exception) { false }
