/*
 * All consent documents plus the server's all_required_accepted flag.
 */
package app.rendara.data.legal

import com.squareup.moshi.Json

data class ConsentSnapshotDto(
    val documents: List<ConsentDocumentDto>,
    @Json(name = "all_required_accepted") val allRequiredAccepted: Boolean,
)
