/*
 * Exposes the injected local cache's status to the UI and forwards reconnect requests to that
 * cache.
 */
package app.rendara.ui.cache

import androidx.lifecycle.ViewModel
import app.rendara.data.cache.CacheStatus
import app.rendara.data.cache.LocalCache
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

class CacheViewModel @Inject constructor(
    private val cache: LocalCache,
) : ViewModel() {

    /**
     * Shares the cache's own flow object, so this view model holds no status of its own.
     */
    val status: StateFlow<CacheStatus> = cache.status

    fun reconnect() {
        cache.reconnect()
    }
}
