@file:JvmName("ProfileViewModelKt")

package app.rendara.ui.profile

/**
 * Keys are the codes stored in a draft, values are display labels; linkedMapOf keeps this listing
 * order.
 */
val experienceChoices = linkedMapOf(
    "NEW" to "I’m new to investing",
    "SOME" to "I have some experience",
    "REGULAR" to "I invest regularly",
    "EXPERIENCED" to "I’m an experienced investor",
)

val horizonChoices = linkedMapOf(
    "UNDER_ONE" to "Less than 1 year",
    "ONE_THREE" to "1–3 years",
    "THREE_FIVE" to "3–5 years",
    "FIVE_PLUS" to "5+ years",
)
