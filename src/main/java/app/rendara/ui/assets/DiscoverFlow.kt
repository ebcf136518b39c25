package app.rendara.ui.assets

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.domain.assets.XStockSuggestion
import app.rendara.domain.auth.AuthUser
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.components.AppSection
import app.rendara.ui.components.YudyAppScaffold
import app.rendara.ui.learn.LearnScreen

/**
 * The signed-in app: the four sections in the app shell, and the asset page or the xStock buy
 * screen in its place while one is open. Closing either returns to the section it came from.
 */
@Composable
fun DiscoverFlow(user: AuthUser, auth: AuthViewModel, reloadConsent: () -> Unit, openProfile: () -> Unit) {
    // Keyed on the user id, so another signed-in user starts on For You with nothing open. The
    // section is saved, so a rotation keeps the user in it.
    var section by rememberSaveable(user.id) { mutableStateOf(AppSection.FOR_YOU) }
    var asset by remember(user.id) { mutableStateOf<String?>(null) }
    var buy by remember(user.id) { mutableStateOf<XStockSuggestion?>(null) }
    // For You keeps its model while sections and pages change; leaving the signed-in app clears
    // it, so a stale "profile required" can't send the user back once the profile is saved.
    val forYou: ForYouViewModel = viewModel()
    DisposableEffect(user.id) { onDispose(forYou::clear) }
    val openAsset = { item: XStockSuggestion -> asset = item.id }
    val openBuy = { item: XStockSuggestion -> buy = item }
    val item = buy
    val id = asset
    when {
        item != null -> XStockBuyScreen(item, auth, reloadConsent) { buy = null }
        id != null -> AssetPage(id, user, auth, reloadConsent, origin = section.title) { asset = null }
        else -> YudyAppScaffold(user, auth, section, { section = it }, openProfile) { padding ->
            val modifier = Modifier.padding(padding)
            when (section) {
                AppSection.FOR_YOU -> ForYouScreen(user, auth, reloadConsent, openProfile, openAsset, openBuy, modifier)
                AppSection.DISCOVER -> DiscoverScreen(user, auth, reloadConsent, openAsset, openBuy, modifier)
                AppSection.SAVED -> SavedScreen(user, auth, reloadConsent, openAsset, openBuy, modifier)
                AppSection.LEARN -> LearnScreen(modifier)
            }
        }
    }
}
