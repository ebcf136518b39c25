package app.rendara.data.assets

import com.squareup.moshi.Json

/** Privacy declaration of the external calls. */
data class XStockPrivacyDto(
    @Json(name = "sent_to_ai") val sentToAi: List<String>,
    @Json(name = "never_sent") val neverSent: List<String>,
)
