/*
 * Suspending contract that fetches options, loads a nullable profile and saves a profile with an
 * onboarding flag, returning the saved profile.
 */
package app.rendara.domain.profile

interface ProfileRepository {
    suspend fun options(): ProfileOptions
    suspend fun load(): InvestorProfile?
    suspend fun save(profile: InvestorProfile, onboarding: Boolean): InvestorProfile
}
