/*
 * Carries an investor profile in the JSON shape the profile API uses, with Moshi mapping the
 * snake_case keys onto these fields.
 */
package app.rendara.data.profile

import app.rendara.domain.profile.InvestorProfile
import com.squareup.moshi.Json

data class ProfileDto(
    val experience: String,
    @param:Json(name = "investment_horizon") val horizon: String,
    @param:Json(name = "goal_ids") val goalIds: List<String>,
    @param:Json(name = "interest_ids") val interestIds: List<String>,
    @param:Json(name = "excluded_interest_ids") val excludedInterestIds: List<String>,
    @param:Json(name = "region_ids") val regionIds: List<String>
) {
    /**
     * Turning the lists into sets drops duplicate ids, so ["a","a"] becomes {"a"}. Sending it back
     * through from yields each id once.
     */
    fun toDomain(): InvestorProfile = InvestorProfile(experience, horizon, goalIds.toSet(), interestIds.toSet(), excludedInterestIds.toSet(), regionIds.toSet())
    companion object {
        fun from(profile: InvestorProfile): ProfileDto = ProfileDto(profile.experience, profile.horizon, profile.goalIds.toList(), profile.interestIds.toList(), profile.excludedInterestIds.toList(), profile.regionIds.toList())
    }
}
