package app.rendara.data.assets

import app.rendara.domain.assets.InteractionState
import app.rendara.domain.assets.SelectionReason

/** Аналитическая запись: актив + состояние взаимодействия + основания отбора. */
data class SelectionItemDto(
    val asset: AssetDto,
    val interaction: InteractionState,
    val reasons: List<SelectionReason>,
)
