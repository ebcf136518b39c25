/*
 * Wraps a RiskRepository with LocalCache behind the same interface. The questionnaire and the
 * latest result each use one fixed key that does not vary with arguments.
 */
package app.rendara.data.cache

import app.rendara.domain.risk.RiskQuestionnaire
import app.rendara.domain.risk.RiskRepository
import app.rendara.domain.risk.RiskResult
import kotlin.reflect.jvm.javaType
import kotlin.reflect.typeOf

/** Risk: reads go through the cache; assess is online-only, stores the result and invalidates selection keys. */
class CachedRisk(private val remote: RiskRepository, private val cache: LocalCache) : RiskRepository {
    override suspend fun questions(): RiskQuestionnaire =
        cache.read("risk-questions", typeOf<RiskQuestionnaire>().javaType) { remote.questions() }
    override suspend fun load(): RiskResult? =
        cache.read("risk", typeOf<RiskResult?>().javaType) { remote.load() }
    override suspend fun assess(version: String, answers: Map<String, String>): RiskResult {
        cache.requireOnline()
        val result = remote.assess(version, answers)
        // Same key and type as load, so load reads back this result.
        cache.put("risk", typeOf<RiskResult?>().javaType, result)
        // Feed and xstocks keys in CachedSelection start with this string.
        cache.invalidate("selection:")
        return result
    }
}
