package app.rendara.data.assets

import app.rendara.data.auth.SessionAuthorizer
import app.rendara.domain.assets.AssetSummary
import app.rendara.domain.assets.InteractionRepository
import app.rendara.domain.assets.InteractionState
import javax.inject.Inject

/**
 * Each call runs inside authorizer.withAccessToken, whose lambda gets a token that is sent to the
 * API as a "Bearer <token>" header.
 */
class RemoteInteractionRepository @Inject constructor(
    private val api: InteractionApi,
    private val authorizer: SessionAuthorizer,
) : InteractionRepository {
    override suspend fun state(id: String): InteractionState =
        authorizer.withAccessToken { api.state("Bearer $it", id).data }

    /**
     * active picks the endpoint: true calls enable and false calls disable, and either way the
     * state comes from the response's data.
     */
    override suspend fun change(id: String, action: String, active: Boolean): InteractionState =
        authorizer.withAccessToken { token ->
            if (active) api.enable("Bearer $token", id, action).data else api.disable("Bearer $token", id, action).data
        }

    /**
     * Converts each saved item with summary(), keeping the order the API returned.
     */
    override suspend fun saved(): List<AssetSummary> =
        authorizer.withAccessToken { api.saved("Bearer $it").data.map { it.summary() } }
}
