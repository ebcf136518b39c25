/*
 * Immutable investor record holding experience, horizon and four id sets, all defaulting to empty.
 */
package app.rendara.domain.profile

data class InvestorProfile(
    val experience: String = "",
    val horizon: String = "",
    val goalIds: Set<String> = emptySet(),
    val interestIds: Set<String> = emptySet(),
    val excludedInterestIds: Set<String> = emptySet(),
    val regionIds: Set<String> = emptySet(),
)
