package app.rendara.data.assets

import com.squareup.moshi.Json

/** Декларация приватности внешних вызовов. */
data class XStockPrivacyDto(
    @Json(name = "sent_to_ai") val sentToAi: List<String>,
    @Json(name = "never_sent") val neverSent: List<String>,
)
