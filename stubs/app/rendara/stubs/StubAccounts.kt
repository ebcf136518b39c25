// Stand-in for the app's REST API server, for tests and the start command; not part of the app.
// In-memory accounts, opaque token pairs and each user's data.
package app.rendara.stubs

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID

/** One user's flags on one asset/xStock id (assets and xStocks share ids, so they share these). */
internal class Interaction {
    var liked = false
    var disliked = false
    var saved = false
    var savedAt = 0L
    var views = 0

    fun json() = mapOf("liked" to liked, "disliked" to disliked, "saved" to saved)
}

/** A user and everything stored for them; deleting the account drops all of it. */
internal class Account(val id: String, val email: String, val salt: ByteArray, val hash: ByteArray) {
    /** Document id to the accepted version and time. */
    val consents = mutableMapOf<String, Pair<String, String>>()
    var profile: Map<String, Any?>? = null
    var risk: Map<String, Any?>? = null
    val interactions = mutableMapOf<String, Interaction>()
    /** Buy-click event id to the asset id and the link it answered, so a repeated event gets the same link. */
    val buyEvents = mutableMapOf<String, Pair<String, Map<String, Any?>>>()
    val venueClicks = mutableListOf<Map<String, Any?>>()

    fun interaction(id: String) = interactions.getOrPut(id) { Interaction() }

    fun state(id: String) = interactions[id]?.json() ?: Interaction().json()
}

internal class StubAccounts(private val accessTtlSeconds: () -> Long) {
    private class Session(val accountId: String, val refresh: String, val expiresAt: Long)

    private val random = SecureRandom()
    private val byEmail = mutableMapOf<String, Account>()
    private val byId = mutableMapOf<String, Account>()
    private val access = mutableMapOf<String, Session>()
    /** Live refresh tokens to their account id; refreshing or logging out removes one. */
    private val refresh = mutableMapOf<String, String>()

    fun register(email: String, password: String): Map<String, Any?> {
        if (email.length > 254 || !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) badInput("Enter a valid email address")
        if (password.length !in 8..128) badInput("The password must have 8 to 128 characters")
        if (email.lowercase() in byEmail) conflict("email_taken", "This email is already registered")
        val salt = ByteArray(16).also(random::nextBytes)
        val account = Account(UUID.randomUUID().toString(), email, salt, hash(salt, password))
        byEmail[email.lowercase()] = account
        byId[account.id] = account
        return issue(account)
    }

    fun login(email: String, password: String): Map<String, Any?> {
        val account = find(email)
        if (account == null || !MessageDigest.isEqual(account.hash, hash(account.salt, password))) {
            throw ApiError(401, "invalid_credentials", "Invalid email or password")
        }
        return issue(account)
    }

    /** Trades a live refresh token for a new pair; the old pair stops working (rotation). */
    fun refresh(token: String): Map<String, Any?> {
        val account = refresh[token]?.let(byId::get) ?: throw ApiError(401, "invalid_refresh_token", "The refresh token is unknown or revoked")
        revoke(token)
        return issue(account)
    }

    /** Revokes the refresh token and its access tokens; unknown tokens are ignored so a client can always sign out. */
    fun revoke(token: String) {
        refresh.remove(token)
        access.values.removeIf { it.refresh == token }
    }

    /** The account of a live access token, or null for a missing, unknown or expired one. */
    fun authenticate(token: String?): Account? {
        val session = access[token ?: return null] ?: return null
        if (System.currentTimeMillis() >= session.expiresAt) return null
        return byId[session.accountId]
    }

    fun find(email: String): Account? = byEmail[email.lowercase()]

    fun expireAccessTokens() = access.clear()

    fun delete(account: Account) {
        byId.remove(account.id)
        byEmail.remove(account.email.lowercase())
        refresh.values.removeIf { it == account.id }
        access.values.removeIf { it.accountId == account.id }
    }

    /** TokensDto; the access token's lifetime is read from the server setting at issue time. */
    private fun issue(account: Account): Map<String, Any?> {
        val accessToken = token()
        val refreshToken = token()
        refresh[refreshToken] = account.id
        access[accessToken] = Session(account.id, refreshToken, System.currentTimeMillis() + accessTtlSeconds() * 1000)
        return mapOf("access_token" to accessToken, "refresh_token" to refreshToken, "user" to mapOf("id" to account.id, "email" to account.email))
    }

    private fun token(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(random::nextBytes))

    private fun hash(salt: ByteArray, password: String): ByteArray =
        MessageDigest.getInstance("SHA-256").run { update(salt); digest(password.toByteArray()) }
}
