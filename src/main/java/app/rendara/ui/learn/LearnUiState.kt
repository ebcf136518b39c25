package app.rendara.ui.learn

import app.rendara.domain.learn.LearnArticle

/** Learn catalog and article state. */
data class LearnUiState(
    val articles: List<LearnArticle> = emptyList(),
    val busy: Boolean = true,
    val error: String? = null,
    val slug: String? = null,
    val article: LearnArticle? = null,
    val articleBusy: Boolean = false,
    val articleError: String? = null,
)
