/*
 * Immutable landing-screen state whose defaults supply the headline and description text.
 */
package app.rendara

data class LandingUiState(
    val title: String = "Meet the market\non your terms.",
    val description: String = "Explore real tokenized stocks, understand what sits underneath, and follow the themes that matter to you.",
)
