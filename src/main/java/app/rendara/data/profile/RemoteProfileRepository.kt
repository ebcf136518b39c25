/*
 * Reads and writes the investor profile through the remote API and maps the DTOs to domain
 * objects. The option lists are fetched with no token. Load and save run inside the authorizer's
 * token block and send the token as a Bearer header.
 */
package app.rendara.data.profile

import app.rendara.data.auth.SessionAuthorizer
import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.profile.ProfileOptions
import app.rendara.domain.profile.ProfileRepository

import javax.inject.Inject

import retrofit2.HttpException

class RemoteProfileRepository @Inject constructor(
    private val api: ProfileApi,
    private val authorizer: SessionAuthorizer,
) : ProfileRepository {
    /**
     * The three lists are requested one after another, and a failure in any of them fails the
     * whole call.
     */
    override suspend fun options(): ProfileOptions = ProfileOptions(api.goals().data, api.interests().data, api.regions().data)

    override suspend fun load(): InvestorProfile? = try {
        // A missing body gives null, just as a 404 does.
        authorizer.withAccessToken { api.load("Bearer $it").data?.toDomain() }
    } catch (error: HttpException) {
        // 404 means there is no stored profile yet
        if (error.code() == 404) null else throw error
    }

    override suspend fun save(profile: InvestorProfile, onboarding: Boolean): InvestorProfile =
        authorizer.withAccessToken {
            val header = "Bearer $it"
            // Onboarding and later edits go to different endpoints. Either way the profile the
            // server returns is passed back, not the input.
            if (onboarding) api.onboarding(header, ProfileDto.from(profile)).data.toDomain() else api.update(header, ProfileDto.from(profile)).data.toDomain()
        }
}
