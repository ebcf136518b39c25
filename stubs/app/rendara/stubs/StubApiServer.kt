// Stand-in for the app's REST API server, for tests and the start command; not part of the app.
// Serves the endpoints of the app's Retrofit interfaces under /api/v1/ on 127.0.0.1.
package app.rendara.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * In-memory stand-in API server. Requests are handled one at a time, so state needs no locking.
 * Protected endpoints take "Authorization: Bearer <access token>"; all but the account and consent
 * endpoints answer 403 until every mandatory document is accepted.
 */
class StubApiServer(private val port: Int) {
    /** Lifetime of newly issued access tokens; 0 issues tokens that are already expired. */
    @Volatile var accessTokenTtlSeconds: Long = 900

    private lateinit var server: HttpServer
    private val catalog = StubCatalog.load()
    private val accounts = StubAccounts { accessTokenTtlSeconds }

    /** Serves on the port; after a stop it serves again with the accounts it had. */
    fun start() {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange -> exchange.use(::handle) }
        server.start()
    }

    fun stop() = server.stop(0)

    /** Forgets every access token issued so far, as when they expire; refresh tokens stay live. */
    fun expireAccessTokens() = accounts.expireAccessTokens()

    /** The venue clicks recorded for the account with this email. */
    fun venueClicks(email: String): List<Map<String, Any?>> = accounts.find(email)?.venueClicks.orEmpty()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val reply = try {
            if (!path.startsWith("/api/v1/")) notFound("Unknown endpoint")
            val segments = path.removePrefix("/api/v1/").trimEnd('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
            route(Call(exchange, segments))
        } catch (error: ApiError) {
            Reply(error.status, mapOf("error" to mapOf("code" to error.code, "message" to error.message)))
        } catch (error: Exception) {
            Reply(500, mapOf("error" to mapOf("code" to "internal", "message" to error.toString())))
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1)
            return
        }
        val bytes = StubJson.write(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun route(c: Call): Reply = when {
        c.matches("POST", "auth/register") -> ok(accounts.register(c.required("email").trim(), c.required("password")), 201)
        c.matches("POST", "auth/login") -> ok(accounts.login(c.required("email").trim(), c.required("password")))
        c.matches("POST", "auth/refresh") -> ok(accounts.refresh(c.required("refresh_token")))
        c.matches("POST", "auth/logout") -> Reply(204, null).also { accounts.revoke(c.required("refresh_token")) }
        c.matches("GET", "users/me") -> user(c, consent = false).let { ok(mapOf("id" to it.id, "email" to it.email)) }
        c.matches("DELETE", "users/me") -> Reply(204, null).also { accounts.delete(user(c, consent = false)) }

        c.matches("GET", "legal/consents/me") -> ok(consents(user(c, consent = false)))
        c.matches("POST", "legal/consents") -> ok(accept(user(c, consent = false), c))

        c.matches("GET", "goals") -> ok(catalog.goals)
        c.matches("GET", "interests") -> ok(catalog.interests)
        c.matches("GET", "regions") -> ok(catalog.regions)
        c.matches("GET", "profile") -> ok(user(c).profile ?: notFound("No investor profile yet"))
        c.matches("PUT", "profile") -> user(c).let { account ->
            if (account.profile == null) notFound("No investor profile yet; complete onboarding")
            account.profile = profile(c.body)
            ok(account.profile)
        }
        c.matches("POST", "profile/onboarding") -> user(c).let { account ->
            if (account.profile != null) conflict("profile_exists", "The profile exists already; update it instead")
            account.profile = profile(c.body)
            ok(account.profile, 201)
        }

        c.matches("GET", "risk/questions") -> user(c).let { ok(questionnaire()) }
        c.matches("GET", "risk/profile") -> ok(riskResult(user(c).risk ?: notFound("No risk assessment yet")))
        c.matches("POST", "risk/assessment") -> user(c).let { account ->
            account.risk = assess(c.body)
            ok(riskResult(account.risk!!), 201)
        }

        c.matches("GET", "selection/xstocks") -> user(c).let { account ->
            val ranked = rank(catalog, account, catalog.assets.filter { it.isXStock }).take(c.limit(8))
            val meta = mapOf(
                "data_mode" to "live_xstocks", "source" to catalog.xstock["source"],
                "generated_at" to now(), "privacy" to catalog.xstock["privacy"],
            )
            Reply(200, mapOf("data" to ranked.map { catalog.xstockJson(it.asset, it.reasonText, account.state(it.asset.id)) }, "meta" to meta))
        }
        c.matches("GET", "selection/for-you") -> user(c).let { account ->
            val ranked = rank(catalog, account, catalog.assets)
            val (items, next) = StubCatalog.page(ranked, c.limit(12), c.query["cursor"], "for-you:${account.id}")
            val data = items.map { m ->
                mapOf(
                    "asset" to catalog.assetJson(m.asset), "interaction" to account.state(m.asset.id),
                    "reasons" to m.reasons.map { mapOf("type" to it.first, "text" to it.second) },
                )
            }
            Reply(200, mapOf("data" to data, "meta" to mapOf("total" to ranked.size, "next_cursor" to next, "data_mode" to "demo")))
        }

        c.matches("GET", "xstocks") -> user(c).let { account ->
            val found = catalog.query(catalog.assets.filter { it.isXStock }, c.query)
            val key = listOf("search", "asset_type", "sort").joinToString(":") { c.query[it]?.trim().orEmpty() }
            val (items, next) = StubCatalog.page(found, c.limit(50), c.query["cursor"], "xstocks:$key")
            val data = items.map { catalog.xstockJson(it, "${it.sector} · listed on ${it.market}", account.state(it.id)) }
            Reply(200, mapOf("data" to data, "meta" to mapOf("total" to found.size, "next_cursor" to next)))
        }
        c.matches("GET", "xstocks/saved") -> user(c).let { account ->
            val data = saved(account).filter { it.isXStock }.map { catalog.xstockJson(it, "Saved by you", account.state(it.id)) }
            Reply(200, mapOf("data" to data, "meta" to mapOf("total" to data.size, "next_cursor" to null)))
        }
        c.matches("GET", "xstocks/*/venues") -> user(c).let { ok(catalog.venues(catalog.xstockOf(c.path[1]))) }
        c.matches("POST", "xstocks/*/buy-click") -> user(c).let { account ->
            val xstock = catalog.xstockOf(c.path[1])
            val venue = c.required("venue")
            if (catalog.venues(xstock).none { it["name"] == venue }) badInput("Unknown venue $venue for ${xstock.xSymbol}")
            val event = mapOf("xstock_id" to xstock.id, "venue" to venue, "recorded_at" to now())
            account.venueClicks += event
            ok(event, 201)
        }
        c.matches("POST", "xstocks/*/*") || c.matches("DELETE", "xstocks/*/*") ->
            user(c).let { ok(interact(it, catalog.xstockOf(c.path[1]).id, c.path[2], c.method == "POST")) }

        c.matches("GET", "assets/filters") -> ok(catalog.filters())
        c.matches("GET", "assets") -> {
            val found = catalog.query(catalog.assets, c.query)
            val keys = listOf("search", "region", "market", "sector", "industry", "theme", "asset_type", "sort")
            val (items, next) = StubCatalog.page(found, c.limit(12), c.query["cursor"], keys.joinToString(":") { c.query[it]?.trim().orEmpty() })
            Reply(200, mapOf("data" to items.map { catalog.assetJson(it) }, "meta" to mapOf("total" to found.size, "next_cursor" to next, "data_mode" to "demo")))
        }
        c.matches("GET", "assets/*") -> ok(catalog.assetJson(catalog.asset(c.path[1]), detail = true))
        c.matches("GET", "assets/*/history") -> ok(catalog.history(catalog.asset(c.path[1]), c.query["period"]?.takeIf { it.isNotEmpty() }))
        c.matches("GET", "assets/*/interactions") -> user(c).let { ok(it.state(catalog.asset(c.path[1]).id)) }
        c.matches("GET", "assets/*/buy-link") -> user(c).let {
            val asset = catalog.asset(c.path[1])
            ok(buyLink(token(asset, c.query["tokenized_asset_id"]?.takeIf { id -> id.isNotEmpty() }), null))
        }
        c.matches("POST", "assets/*/buy-click") -> user(c).let { account -> buyClick(account, catalog.asset(c.path[1]), c) }
        c.matches("POST", "assets/*/*") || c.matches("DELETE", "assets/*/*") ->
            user(c).let { ok(interact(it, catalog.asset(c.path[1]).id, c.path[2], c.method == "POST")) }
        c.matches("GET", "saved") -> user(c).let { account -> ok(saved(account).map { catalog.assetJson(it) }) }

        c.matches("GET", "learn/articles") -> ok(catalog.articles.map { it - "content" })
        c.matches("GET", "learn/articles/*") -> ok(catalog.articles.firstOrNull { it["slug"] == c.path[2] } ?: notFound("No article ${c.path[2]}"))
        else -> notFound("Unknown endpoint ${c.method} /api/v1/${c.path.joinToString("/")}")
    }

    /** The caller's account: 401 without a live access token, 403 until the mandatory documents are accepted. */
    private fun user(c: Call, consent: Boolean = true): Account {
        val account = accounts.authenticate(c.bearer) ?: throw ApiError(401, "unauthorized", "A valid access token is required")
        if (consent && !allAccepted(account)) throw ApiError(403, "consent_required", "Accept the current legal documents first")
        return account
    }

    private fun Call.required(key: String): String = body.str(key)?.takeIf { it.isNotEmpty() } ?: badInput("$key is required")

    private fun allAccepted(account: Account) = catalog.documents.all { account.consents[it["id"]]?.first == it["version"] }

    /** ConsentSnapshotDto: a document counts as accepted only in its current version. */
    private fun consents(account: Account): Map<String, Any?> = mapOf(
        "documents" to catalog.documents.map { doc ->
            val accepted = account.consents[doc["id"]]?.takeIf { it.first == doc["version"] }
            doc + mapOf("is_mandatory" to true, "accepted" to (accepted != null), "accepted_at" to accepted?.second)
        },
        "all_required_accepted" to allAccepted(account),
    )

    /** Records acceptance of the listed documents; 422 for unknown ids or a refusal, 409 for a stale version. */
    private fun accept(account: Account, c: Call): Map<String, Any?> {
        val inputs = c.body["consents"] as? List<*> ?: badInput("consents is required")
        if (inputs.isEmpty()) badInput("consents must not be empty")
        val accepted = inputs.map { input ->
            val entry = input as? Map<*, *> ?: badInput("Each consent must be an object")
            val doc = catalog.documents.firstOrNull { it["id"] == entry["document_id"] } ?: badInput("Unknown document ${entry["document_id"]}")
            if (entry["accepted"] == false) badInput("Only acceptance can be recorded")
            if (entry["version"] != doc["version"]) conflict("stale_version", "${doc["type"]} is now at version ${doc["version"]}")
            doc.str("id")!! to doc.str("version")!!
        }
        val time = now()
        accepted.forEach { (id, version) -> account.consents[id] = version to time }
        return consents(account)
    }

    /** ProfileDto from a request, checked against the taxonomy and the experience and horizon codes. */
    private fun profile(body: Map<String, Any?>): Map<String, Any?> {
        fun ids(key: String, taxonomy: List<Map<String, Any?>>): List<String> {
            val values = body[key] as? List<*> ?: badInput("$key is required")
            return values.map { id -> id as? String ?: badInput("$key must hold strings") }.distinct().onEach { id ->
                if (taxonomy.none { it["id"] == id }) badInput("Unknown id $id in $key")
            }
        }
        val experience = body.str("experience")?.takeIf { it in catalog.experience } ?: badInput("Unknown experience")
        val horizon = body.str("investment_horizon")?.takeIf { it in catalog.horizons } ?: badInput("Unknown investment_horizon")
        val goals = ids("goal_ids", catalog.goals).ifEmpty { badInput("Choose at least one goal") }
        val interests = ids("interest_ids", catalog.interests)
        val excluded = ids("excluded_interest_ids", catalog.interests)
        if (interests.any { it in excluded }) badInput("An interest cannot also be excluded")
        return mapOf(
            "experience" to experience, "investment_horizon" to horizon, "goal_ids" to goals,
            "interest_ids" to interests, "excluded_interest_ids" to excluded, "region_ids" to ids("region_ids", catalog.regions),
        )
    }

    /** RiskQuestionnaireDto: the options' points stay on the server. */
    private fun questionnaire() = mapOf(
        "questionnaire_version" to catalog.questionnaire["version"],
        "questions" to catalog.questionnaire.objects("questions").map { q ->
            q + ("options" to q.objects("options").map { mapOf("id" to it["id"], "text" to it["text"]) })
        },
    )

    /** Scores one answer per question on 0–100 into a category; 409 for another questionnaire version. */
    private fun assess(body: Map<String, Any?>): Map<String, Any?> {
        val version = body.str("questionnaire_version") ?: badInput("questionnaire_version is required")
        if (version != catalog.questionnaire["version"]) conflict("stale_questionnaire", "The questionnaire is now at version ${catalog.questionnaire["version"]}")
        val answers = (body["answers"] as? List<*> ?: badInput("answers is required")).map { answer ->
            val entry = answer as? Map<*, *> ?: badInput("Each answer must be an object")
            entry["question_id"] to entry["option_id"]
        }
        val questions = catalog.questionnaire.objects("questions")
        if (answers.size != questions.size || answers.map { it.first }.toSet() != questions.map { it["id"] }.toSet()) {
            badInput("Answer every question exactly once")
        }
        var points = 0.0
        var most = 0.0
        answers.forEach { (questionId, optionId) ->
            val options = questions.first { it["id"] == questionId }.objects("options")
            val option = options.firstOrNull { it["id"] == optionId } ?: badInput("Option $optionId does not belong to $questionId")
            points += option["points"] as Double
            most += options.maxOf { it["points"] as Double }
        }
        // The app shows the score out of 100: the points as a share of the most these answers allow.
        val score = Math.round(points * 100 / most).toInt()
        val category = catalog.questionnaire.objects("categories").first { score <= (it["max_score"] as Double) }
        return mapOf("risk_score" to score, "risk_category" to category["code"], "questionnaire_version" to version, "calculated_at" to now())
    }

    /** RiskResultDto; is_current compares the stored version with the questionnaire's. */
    private fun riskResult(risk: Map<String, Any?>) = risk + ("is_current" to (risk["questionnaire_version"] == catalog.questionnaire["version"]))

    /**
     * POST sets and DELETE clears like, dislike or save; POST view counts a view. Like and dislike
     * exclude each other. Returns the InteractionState.
     */
    private fun interact(account: Account, id: String, action: String, on: Boolean): Map<String, Boolean> {
        val state = account.interaction(id)
        when {
            action == "like" -> { state.liked = on; if (on) state.disliked = false }
            action == "dislike" -> { state.disliked = on; if (on) state.liked = false }
            action == "save" -> { state.saved = on; state.savedAt = System.currentTimeMillis() }
            action == "view" && on -> state.views++
            else -> badInput("Unsupported action $action")
        }
        return state.json()
    }

    /** Saved assets, most recently saved first. */
    private fun saved(account: Account): List<Asset> = account.interactions.filterValues { it.saved }.entries
        .sortedByDescending { it.value.savedAt }.mapNotNull { entry -> catalog.assets.firstOrNull { it.id == entry.key } }

    /** The asset's token with this id, or its first token; 404 when there is none. */
    private fun token(asset: Asset, id: String?): Map<String, Any?> {
        val tokens = catalog.tokens(asset)
        return (if (id == null) tokens.firstOrNull() else tokens.firstOrNull { it["id"] == id })
            ?: notFound("No tokenized representation ${id ?: "at all"} for ${asset.symbol}")
    }

    /** BuyLinkDto: an external demo link; a confirmed click adds its own reference to the URL. */
    private fun buyLink(token: Map<String, Any?>, ref: String?): Map<String, Any?> {
        val url = catalog.xstock.str("buy_url")!!.replace("{token}", token.str("id")!!) + (ref?.let { "?ref=$it" } ?: "")
        return mapOf(
            "provider" to catalog.xstock["buy_provider"], "url" to url, "external" to true, "demo" to true,
            "tokenized_asset_id" to token["id"], "token_symbol" to token["symbol"],
        )
    }

    /** Records a buy click once per event id: a repeat answers the same link, another asset or token with it is a 409. */
    private fun buyClick(account: Account, asset: Asset, c: Call): Reply {
        val eventId = c.required("event_id")
        val token = token(asset, c.required("tokenized_asset_id"))
        account.buyEvents[eventId]?.let { (assetId, link) ->
            if (assetId != asset.id || link["tokenized_asset_id"] != token["id"]) conflict("event_reused", "This event id belongs to another purchase")
            return ok(link)
        }
        val link = buyLink(token, UUID.randomUUID().toString().take(8))
        account.buyEvents[eventId] = asset.id to link
        return ok(link, 201)
    }
}
