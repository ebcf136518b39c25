/*
 * Pairs an asset summary with its interaction state and the reasons attached to it.
 */
package app.rendara.domain.assets

data class SelectionItem(val asset: AssetSummary, val interaction: InteractionState, val reasons: List<SelectionReason>)
