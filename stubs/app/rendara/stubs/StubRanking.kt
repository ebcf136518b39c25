// Stand-in for the app's REST API server, for tests and the start command; not part of the app.
// Ranks assets for one user from the investor profile and the risk result, with reasons.
package app.rendara.stubs

/** One ranked asset; reasons are (type, text) pairs, strongest first. */
internal class Match(val asset: Asset, val score: Int, val reasons: List<Pair<String, String>>) {
    /** The one-line reason of an xStock suggestion: the two strongest reasons, or a neutral fallback. */
    val reasonText: String
        get() = reasons.take(2).joinToString(" · ") { it.second }.ifEmpty { "${asset.sector} · listed on ${asset.market}" }
}

/**
 * Drops assets with an excluded interest and those the user disliked, then scores the rest:
 * interests +3 each, a followed region +2, goals, horizon, experience and the fit with the risk
 * category's volatility limit (above it: -4). Ties go by symbol.
 */
internal fun rank(catalog: StubCatalog, account: Account, items: List<Asset>): List<Match> {
    val profile = account.profile ?: conflict("profile_required", "Complete your investor profile first")
    fun codes(key: String, taxonomy: List<Map<String, Any?>>) =
        profile.strings(key).mapNotNull { id -> taxonomy.firstOrNull { it["id"] == id }?.str("code") }.toSet()
    val interests = codes("interest_ids", catalog.interests)
    val excluded = codes("excluded_interest_ids", catalog.interests)
    val regions = codes("region_ids", catalog.regions)
    val goals = codes("goal_ids", catalog.goals)
    val horizon = profile.str("investment_horizon")
    val category = account.risk?.str("risk_category")
    val limit = catalog.questionnaire.objects("categories").firstOrNull { it["code"] == category }
        ?.let { (it["max_asset_risk"] as Double).toInt() to it.str("title")!! }

    return items.filter { a -> a.themes.none { it in excluded } && account.interactions[a.id]?.disliked != true }.map { a ->
        var score = 0
        val reasons = mutableListOf<Triple<Int, String, String>>()
        fun add(points: Int, type: String, text: String) {
            score += points
            if (points > 0) reasons += Triple(points, type, text)
        }
        val matched = a.themes.filter { it in interests }.map { catalog.themeTitle(it).lowercase() }
        if (matched.isNotEmpty()) add(3 * matched.size, "INTEREST", "Matches your interest in ${matched.joinToString(" and ")}")
        if (a.region in regions) add(2, "REGION", "From ${catalog.regionTitle(a.region)}, a region you follow")
        if ("INCOME" in goals && a.dividendYield >= 2.0) add(2, "GOAL", "Dividend yield of ${a.dividendYield}% suits your income goal")
        if ("DIVERSIFY" in goals && a.type == "ETF") add(2, "GOAL", "An ETF spreads your money across many holdings")
        if ("PRESERVE" in goals && a.risk <= 2) add(2, "GOAL", "Lower volatility suits your goal to protect savings")
        if ("GROWTH" in goals && a.perf.toDouble() >= 15) add(1, "GOAL", "Up ${a.perf}% over a year, in line with your growth goal")
        if ("LEARN" in goals && a.type == "ETF") add(1, "GOAL", "A simple, broad fund to learn with")
        when {
            horizon == "UNDER_ONE" && a.risk >= 4 -> add(-3, "HORIZON", "")
            horizon == "UNDER_ONE" && a.risk <= 2 -> add(1, "HORIZON", "Steadier prices suit a horizon under a year")
            horizon == "FIVE_PLUS" && a.risk >= 3 -> add(1, "HORIZON", "A 5+ year horizon leaves time to ride out swings")
        }
        if (profile.str("experience") == "NEW" && a.type == "ETF") add(1, "EXPERIENCE", "A diversified choice for newer investors")
        if (limit != null) {
            if (a.risk > limit.first) add(-4, "RISK", "")
            else add(1, "RISK", "Volatility ${a.risk}/5 fits your ${limit.second.lowercase()} risk profile")
        }
        Match(a, score, reasons.sortedByDescending { it.first }.map { it.second to it.third })
    }.sortedWith(compareByDescending<Match> { it.score }.thenBy { it.asset.symbol })
}
