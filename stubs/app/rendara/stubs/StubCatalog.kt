// Stand-in for the app's REST API server, for tests and the start command; not part of the app.
// The read-only data of stub-data.json: assets (which are also the xStocks), taxonomy, documents,
// questionnaire and articles, with the JSON shapes the app's DTOs read.
@file:Suppress("UNCHECKED_CAST")

package app.rendara.stubs

import java.io.File
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.Locale
import java.util.Random
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/** One asset of the data file. An asset with token networks is also an xStock under the same id. */
internal class Asset(m: Map<String, Any?>, defaultNetworks: List<String>) {
    val id: String by m
    val symbol: String by m
    val name: String by m
    val type: String by m
    val sector: String by m
    val industry: String by m
    val region: String by m
    val country: String? by m
    val market: String by m
    val currency: String by m
    val price: String by m
    val perf: String by m
    val themes: List<String> by m
    val fund: Map<String, String> by m
    val risks: List<String> by m
    val about: String by m
    val risk = (m["risk"] as Double).toInt()
    val networks = if (m.containsKey("networks")) m.strings("networks") else defaultNetworks
    val isXStock get() = networks.isNotEmpty()
    val xSymbol get() = "${symbol}x"
    val dividendYield get() = fund["dividend_yield"]?.toDouble() ?: 0.0
}

internal class StubCatalog(private val root: Map<String, Any?>) {
    val snapshotAt: String = root.str("snapshot_at")!!
    val documents = root.objects("consent_documents")
    val experience = root.strings("experience")
    val horizons = root.strings("horizons")
    val goals = root.objects("goals")
    val interests = root.objects("interests")
    val regions = root.objects("regions")
    val questionnaire = root.obj("questionnaire")
    val articles = root.objects("articles")
    val xstock = root.obj("xstock")
    private val riskTexts = root.obj("risks") as Map<String, List<String>>
    private val networkNames = xstock.obj("networks") as Map<String, String>
    val assets = root.objects("assets").map { Asset(it, xstock.strings("default_networks")) }
    private val byId = assets.associateBy { it.id }

    fun asset(id: String): Asset = byId[id] ?: notFound("No asset with id $id")

    fun xstockOf(id: String): Asset = byId[id]?.takeIf { it.isXStock } ?: notFound("No xStock with id $id")

    fun themeTitle(code: String): String = interests.firstOrNull { it["code"] == code }?.str("title") ?: code

    fun regionTitle(code: String): String = regions.firstOrNull { it["code"] == code }?.str("title") ?: code

    /** CatalogFiltersDto: every choice is {code, title}; free-text fields get an upper snake case code. */
    fun filters(): Map<String, Any?> {
        fun distinct(values: List<String>) = values.distinct().sorted().map { choice(code(it), it) }
        val used = assets.flatMap { it.themes }.toSet()
        return mapOf(
            "regions" to regions.filter { r -> assets.any { it.region == r["code"] } }.map { it - "id" },
            "markets" to distinct(assets.map { it.market }),
            "sectors" to distinct(assets.map { it.sector }),
            "industries" to distinct(assets.map { it.industry }),
            "themes" to interests.filter { it["code"] in used }.map { it - "id" },
            "asset_types" to listOf(choice("STOCK", "Stocks"), choice("ETF", "ETFs")),
        )
    }

    /** Search, filters and sort shared by both catalogs; unknown filter codes simply match nothing. */
    fun query(items: List<Asset>, query: Map<String, String>): List<Asset> {
        val search = query["search"]?.trim()?.lowercase().orEmpty()
        val type = query["asset_type"]?.takeIf { it.isNotEmpty() }
        if (type != null && type != "STOCK" && type != "ETF") badInput("asset_type must be STOCK or ETF")
        val sort = sorts[query["sort"]?.takeIf { it.isNotEmpty() } ?: "symbol"] ?: badInput("sort must be one of ${sorts.keys}")
        return items.filter { a ->
            (search.isEmpty() || listOf(a.symbol, a.xSymbol, a.name).any { it.lowercase().contains(search) }) &&
                (type == null || a.type == type) &&
                query["region"].let { it.isNullOrEmpty() || it == a.region } &&
                query["market"].let { it.isNullOrEmpty() || it == code(a.market) } &&
                query["sector"].let { it.isNullOrEmpty() || it == code(a.sector) } &&
                query["industry"].let { it.isNullOrEmpty() || it == code(a.industry) } &&
                query["theme"].let { it.isNullOrEmpty() || it in a.themes }
        }.sortedWith(sort)
    }

    /** AssetDto; the detail form adds description, country, themes, fundamentals, tokens, risks and 1Y history. */
    fun assetJson(a: Asset, detail: Boolean = false): Map<String, Any?> {
        val summary = mapOf(
            "id" to a.id, "symbol" to a.symbol, "name" to a.name, "asset_type" to a.type,
            "sector" to a.sector, "industry" to a.industry, "region" to a.region, "market" to a.market,
            "currency" to a.currency, "price" to a.price, "as_of" to snapshotAt, "performance_1y" to a.perf,
            "has_tokenized_representation" to a.isXStock,
        )
        if (!detail) return summary
        val fundamentalKeys = listOf("market_cap", "pe", "eps", "revenue", "revenue_growth", "net_income", "debt", "cash_flow", "dividend", "dividend_yield")
        return summary + mapOf(
            "description" to a.about,
            "country" to a.country,
            "themes" to a.themes.map { choice(it, themeTitle(it)) },
            "fundamentals" to fundamentalKeys.associateWith { a.fund[it] } + ("updated_at" to snapshotAt),
            "tokens" to tokens(a),
            "risks" to (listOf("market") + a.risks).map { mapOf("title" to riskTexts[it]!![0], "description" to riskTexts[it]!![1]) },
            "history" to history(a, "1Y"),
        )
    }

    /** TokenDto list: one demo token per network the xStock is issued on. */
    fun tokens(a: Asset): List<Map<String, Any?>> = a.networks.map { network ->
        mapOf(
            "id" to "${a.id}-${network.lowercase()}", "symbol" to a.xSymbol,
            "token_name" to "${a.name.substringBefore(" (")} xStock on ${networkNames[network]}",
            "issuer" to xstock["issuer"], "tokenization_provider" to xstock["provider"], "backing" to xstock["backing"],
            "proof_of_reserves_url" to xstock["reserves_url"], "oracle_provider" to xstock["oracle"],
            "oracle_reference" to "${a.xSymbol}/USD", "corporate_actions_info" to xstock["corporate_actions"],
            "availability" to xstock["availability"],
        )
    }

    /** XStockSuggestionDto with a 7-day synthetic sparkline and the user's interaction state. */
    fun xstockJson(a: Asset, reason: String, interaction: Map<String, Boolean>): Map<String, Any?> {
        val spark = closes(a, "7D").map { money(it.second).toDouble() }
        fun change(from: Double) = money((spark.last() / from - 1) * 100).toDouble()
        return mapOf(
            "id" to a.id, "symbol" to a.xSymbol, "name" to a.name, "underlying_symbol" to a.symbol,
            "asset_type" to a.type, "currency" to a.currency, "price" to a.price, "as_of" to snapshotAt,
            "logo_url" to null, "networks" to a.networks.map { networkNames[it] }, "reason" to reason,
            "sparkline_7d" to spark, "price_change_percentage_24h" to change(spark[spark.size - 2]),
            "price_change_percentage_7d" to change(spark.first()),
            "market_cap" to a.fund["market_cap"]?.toDouble(), "description" to a.about,
            "exchange_name" to a.market, "country" to a.country, "market_data_as_of" to snapshotAt,
            "interaction" to interaction,
        )
    }

    /** XStockVenueDto list: the venue templates without a network, or on one the xStock is issued on. */
    fun venues(a: Asset): List<Map<String, Any?>> = xstock.objects("venues")
        .filter { it["network"] == null || it["network"] in a.networks }
        .map { v ->
            mapOf("name" to v["name"], "kind" to v["kind"], "url" to v.str("url")!!.replace("{symbol}", a.xSymbol), "network" to networkNames[v["network"]])
        }

    /** HistoryDto for a period; null means 1Y. */
    fun history(a: Asset, period: String?): Map<String, Any?> {
        val key = period ?: "1Y"
        if (key !in periods || key == "7D") badInput("period must be one of 1D, 1M, 1Y, 3Y, ALL")
        val points = closes(a, key)
        val performance = (points.last().second / points.first().second - 1) * 100
        return mapOf(
            "period" to key,
            "points" to points.map { (time, close) -> mapOf("timestamp" to time.toString(), "close" to money(close)) },
            "performance_percent" to money(performance),
        )
    }

    /**
     * Synthetic closes ending exactly at the snapshot price: a random walk seeded from id and
     * period, bridged so that 1Y matches performance_1y; beyond a year it assumes 7% a year.
     */
    private fun closes(a: Asset, period: String): List<Pair<Instant, Double>> {
        val (count, step) = periods.getValue(period)
        val years = if (period == "1Y") 1.0 else step.toHours() * (count - 1) / (24.0 * 365)
        val yearly = 1 + a.perf.toDouble() / 100
        val growth = yearly.pow(min(years, 1.0)) * 1.07.pow((years - 1).coerceAtLeast(0.0))
        val end = ln(a.price.toDouble())
        val start = end - ln(growth)
        val volatility = 0.1 * a.risk * sqrt(step.toHours() / (24.0 * 365))
        val random = Random("${a.id}:$period".hashCode().toLong())
        val walk = DoubleArray(count)
        for (i in 1 until count) walk[i] = walk[i - 1] + random.nextGaussian() * volatility
        val last = Instant.parse(snapshotAt)
        return (0 until count).map { i ->
            val t = i.toDouble() / (count - 1)
            val value = exp(start + (end - start) * t + walk[i] - walk[count - 1] * t)
            last.minus(step.multipliedBy((count - 1 - i).toLong())) to value
        }
    }

    companion object {
        private val periods = mapOf(
            "7D" to (8 to Duration.ofDays(1)), "1D" to (25 to Duration.ofHours(1)), "1M" to (31 to Duration.ofDays(1)),
            "1Y" to (53 to Duration.ofDays(7)), "3Y" to (37 to Duration.ofDays(30)), "ALL" to (61 to Duration.ofDays(30)),
        )

        private val sorts: Map<String, Comparator<Asset>> = mapOf(
            "symbol" to compareBy { it.symbol },
            "name" to compareBy { it.name.lowercase() },
            "price_asc" to compareBy { it.price.toDouble() },
            "price_desc" to compareByDescending { it.price.toDouble() },
            "performance" to compareByDescending { it.perf.toDouble() },
        )

        private const val PAGE_CAP = 10

        fun load(): StubCatalog {
            val text = StubCatalog::class.java.getResourceAsStream("/stub-data.json")?.use { it.readBytes().decodeToString() }
                ?: File("stubs/stub-data.json").readText()
            return StubCatalog(StubJson.parse(text) as Map<String, Any?>)
        }

        fun code(title: String) = title.uppercase().replace(Regex("[^A-Z0-9]+"), "_").trim('_')

        fun choice(code: String, title: String) = mapOf("code" to code, "title" to title)

        fun money(value: Double): String = String.format(Locale.ROOT, "%.2f", value)

        /**
         * One page of at most min(limit, 10) items. The cursor carries the offset and a hash of the
         * query it came from, so a cursor from another query, or past the end, is a 400.
         */
        fun <T> page(items: List<T>, limit: Int, cursor: String?, fingerprint: String): Pair<List<T>, String?> {
            val tag = fingerprint.hashCode().toString(16)
            val offset = if (cursor.isNullOrEmpty()) 0 else {
                val decoded = runCatching { Base64.getUrlDecoder().decode(cursor).decodeToString() }.getOrNull()
                val parts = decoded?.split(':')
                parts?.getOrNull(0)?.toIntOrNull()?.takeIf { parts.size == 2 && parts[1] == tag && it in 1 until items.size }
                    ?: throw ApiError(400, "invalid_cursor", "The cursor does not match this list; reload it")
            }
            val end = min(items.size, offset + min(limit, PAGE_CAP))
            val next = if (end < items.size) Base64.getUrlEncoder().withoutPadding().encodeToString("$end:$tag".toByteArray()) else null
            return items.subList(offset, end) to next
        }
    }
}
