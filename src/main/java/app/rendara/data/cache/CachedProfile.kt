/*
 * Wraps ProfileRepository with LocalCache, reading options and the nullable profile by key with
 * the remote call passed as a lambda. Saving first calls requireOnline and then updates the cached
 * profile.
 */
package app.rendara.data.cache

import app.rendara.domain.profile.InvestorProfile
import app.rendara.domain.profile.ProfileOptions
import app.rendara.domain.profile.ProfileRepository
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

internal class CachedProfile(
    private val remote: ProfileRepository,
    private val cache: LocalCache,
) : ProfileRepository {
    override suspend fun options(): ProfileOptions =
        cache.read("profile-options", typeOf<ProfileOptions>().javaType) { remote.options() }

    override suspend fun load(): InvestorProfile? =
        cache.read("profile", typeOf<InvestorProfile?>().javaType) { remote.load() }

    override suspend fun save(profile: InvestorProfile, onboarding: Boolean): InvestorProfile {
        cache.requireOnline()
        return remote.save(profile, onboarding)
            .also {
                // The nullable type here matches the type load reads, so both use one key with one
                // type.
                cache.put("profile", typeOf<InvestorProfile?>().javaType, it)
                // A profile save invalidates the selection: key, just as every interaction change
                // does.
                cache.invalidate("selection:")
            }
    }
}
