package app.rendara.data.assets

import app.rendara.domain.assets.InteractionState
import app.rendara.domain.assets.SelectionReason

/** Selection entry: asset + interaction state + reasons for the pick. */
data class SelectionItemDto(
    val asset: AssetDto,
    val interaction: InteractionState,
    val reasons: List<SelectionReason>,
)
