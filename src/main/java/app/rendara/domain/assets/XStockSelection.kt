/*
 * Holds suggestion items plus their source, generation time and two string lists.
 */
package app.rendara.domain.assets

data class XStockSelection(
    val items: List<XStockSuggestion>,
    val source: String,
    val generatedAt: String,
    val sentToAi: List<String>,
    val neverSent: List<String>,
)
