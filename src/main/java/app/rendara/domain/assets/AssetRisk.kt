/*
 * Holds one risk of an asset as a title and description.
 */
package app.rendara.domain.assets

data class AssetRisk(
    val title: String,
    val description: String,
)
