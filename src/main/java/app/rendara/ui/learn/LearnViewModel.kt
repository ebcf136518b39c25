/*
 * Keeps Learn state in one MutableStateFlow, exposed read-only, and runs two independent loads in
 * viewModelScope: the catalog list and one article by slug. Each load cancels the Job it replaces
 * before resetting its own fields. Cancellation is rethrown, and other exceptions become messages.
 */
package app.rendara.ui.learn

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.rendara.domain.learn.LearnRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

/** Learn catalog and article reader owner; a new load cancels the one it replaces. */
class LearnViewModel @Inject constructor(private val repository: LearnRepository) : ViewModel() {
    private val mutable = MutableStateFlow(LearnUiState())
    val state: StateFlow<LearnUiState> = mutable.asStateFlow()
    private var listJob: Job? = null
    private var articleJob: Job? = null

    fun reload() {
        listJob?.cancel()
        // Empties the old list while busy, so a reload never shows earlier articles; slug and
        // article fields stay as they are.
        mutable.value = state.value.copy(busy = true, error = null, articles = emptyList())
        listJob = viewModelScope.launch {
            try {
                val articles = repository.articles()
                mutable.value = state.value.copy(busy = false, articles = articles)
            } catch (cause: Exception) {
                // Rethrowing lets a cancelled job end as cancelled instead of writing an error
                // message.
                if (cause is CancellationException) throw cause
                mutable.value = state.value.copy(busy = false, error = "Could not load Learn. Please retry.")
            }
        }
    }

    fun open(slug: String) {
        articleJob?.cancel()
        // slug is set before the fetch, so the pending article is known while article is still
        // null.
        mutable.value = state.value.copy(slug = slug, articleBusy = true, articleError = null, article = null)
        articleJob = viewModelScope.launch {
            try {
                val article = repository.article(slug)
                mutable.value = state.value.copy(articleBusy = false, article = article)
            } catch (cause: Exception) {
                if (cause is CancellationException) throw cause
                // A 404, such as an unknown slug, gets its own message; any other failure asks the
                // user to retry.
                val message = if (cause is HttpException && cause.code() == 404) "This article is unavailable." else "Could not load the article. Please retry."
                mutable.value = state.value.copy(articleBusy = false, articleError = message)
            }
        }
    }
    fun closeArticle() { articleJob?.cancel(); mutable.value = state.value.copy(slug = null, article = null, articleBusy = false, articleError = null) }
    /**
     * Restores every default, including busy = true, but starts no load.
     */
    fun clear() { listJob?.cancel(); articleJob?.cancel(); mutable.value = LearnUiState() }
}
