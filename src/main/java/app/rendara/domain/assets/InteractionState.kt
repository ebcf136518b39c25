/*
 * Holds liked, disliked and saved flags, each false by default.
 */
package app.rendara.domain.assets

data class InteractionState(val liked: Boolean = false, val disliked: Boolean = false, val saved: Boolean = false)
