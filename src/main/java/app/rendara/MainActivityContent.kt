/*
 * Builds the app's root UI from composable lambdas held on a singleton object. appContent wraps
 * authRootContent in YudyTheme; AuthRoot then gets an AuthViewModel and passes it, together with
 * landingContent, to AuthNavigation. When landingContent is invoked, it draws the landing screen.
 * The title and description come from LandingViewModel state, and the two buttons call back
 * through the openRegister and openLogin functions it was given. Each composable is reached only
 * through these properties, because the functions themselves are private.
 */
package app.rendara

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.rendara.ui.auth.AuthNavigation
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.theme.YudyColors
import app.rendara.ui.theme.YudyTheme

// Singleton composable lambdas used by MainActivity's content.
object MainActivityContent {
    /**
     * The theme wraps the whole auth tree. authRootContent is read when this lambda runs, not
     * when the object is built, so the declaration order here does not matter.
     */
    internal val appContent: @Composable () -> Unit = {
        YudyTheme(authRootContent)
    }
    /**
     * Takes no parameters, so the view models are created inside the composition rather than
     * passed in from the activity.
     */
    internal val authRootContent: @Composable () -> Unit = {
        AuthRoot()
    }
    /**
     * The two callbacks are positional and share the type () -> Unit, so the caller must pass
     * register first and login second; swapping them still compiles.
     */
    internal val landingContent: @Composable (() -> Unit, () -> Unit) -> Unit = { openRegister, openLogin ->
        LandingContent(openRegister, openLogin)
    }

    @Composable
    private fun AuthRoot() {
        // viewModel() resolves against the current ViewModelStoreOwner, so recompositions get the
        // same instance instead of a new one.
        val authViewModel: AuthViewModel = viewModel()
        // landingContent is handed over as a value because LandingContent is private and cannot be
        // called from AuthNavigation directly.
        AuthNavigation(authViewModel, landingContent)
    }

    @Composable
    private fun LandingContent(
        openRegister: () -> Unit,
        openLogin: () -> Unit,
    ) {
        val landingViewModel: LandingViewModel = viewModel()
        // The by delegate makes each read of landing a state read, so new emissions recompose the
        // texts below; collection pauses while the lifecycle is below STARTED.
        val landing by landingViewModel.state.collectAsStateWithLifecycle()
        Surface(modifier = Modifier.fillMaxSize()) {
            // Modifier order matters here. The gradient comes before safeDrawingPadding so it also
            // fills behind the system bars. verticalScroll comes before the 22/20 dp padding so
            // that padding scrolls with the content instead of staying fixed.
            Column(
                modifier = Modifier.fillMaxSize().background(
                    Brush.verticalGradient(listOf(YudyColors.Surface, YudyColors.Midnight, YudyColors.Midnight))
                ).safeDrawingPadding().verticalScroll(rememberScrollState())
                .padding(horizontal = 22.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                Text(landing.title, style = MaterialTheme.typography.displaySmall, textAlign = TextAlign.Start)
                Text(
                    landing.description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = YudyColors.Muted,
                    textAlign = TextAlign.Start,
                )
                // The border is earlier in the chain than the background, so it is drawn over the
                // gradient and stays visible; both use the same 16 dp shape so their corners line
                // up.
                Box(
                    modifier = Modifier.fillMaxWidth().height(212.dp).border(
                        1.dp,
                        YudyColors.Line,
                        RoundedCornerShape(16.dp),
                    ).background(
                        Brush.verticalGradient(listOf(YudyColors.Surface, YudyColors.Midnight, YudyColors.CyanDeep)),
                        RoundedCornerShape(16.dp),
                    ),
                ) {
                    // Declared before the Column, so it is drawn underneath the text. It is an 86
                    // dp strip pinned to the bottom, fading from transparent to cyan at 42% alpha,
                    // and only its bottom corners are rounded to match the card.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(86.dp).align(Alignment.BottomCenter)
                            .background(
                                Brush.verticalGradient(listOf(Color.Transparent, YudyColors.Cyan.copy(alpha = 0.42f))),
                                RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp),
                            ),
                    )
                    // SpaceBetween pushes the brand group to the top and the market label to the
                    // bottom of the 172 dp left inside the 212 dp card after 20 dp padding on each
                    // side.
                    Column(
                        modifier = Modifier.fillMaxSize().padding(20.dp),
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // A null contentDescription marks the mark as decorative; the text
                                // beside it carries the name.
                                Image(
                                    painter = painterResource(R.drawable.yudy_mark),
                                    contentDescription = null,
                                    modifier = Modifier.size(38.dp),
                                )
                                Text(
                                    "YUDY",
                                    style = MaterialTheme.typography.titleLarge,
                                    fontWeight = FontWeight.Bold,
                                    letterSpacing = 1.8.sp,
                                )
                            }
                            Text(
                                "Explore what's next.",
                                style = MaterialTheme.typography.headlineMedium,
                            )
                        }
                        // The newline splits the label into two lines, and lineHeight 17.sp sets
                        // the gap between them.
                        Text(
                            "xSTOCKS\nGLOBAL MARKET",
                            style = MaterialTheme.typography.labelSmall,
                            color = YudyColors.White,
                            lineHeight = 17.sp,
                        )
                    }
                }
                // The border comes before the padding so it follows the outer edge, while the rows
                // are inset 16 dp on each side.
                Column(
                    modifier = Modifier.fillMaxWidth().border(
                        1.dp,
                        YudyColors.Line,
                        RoundedCornerShape(12.dp),
                    ).padding(horizontal = 16.dp),
                ) {
                    // Sign-up steps: number to (label, description)
                    listOf(
                        "01" to ("RISK PROFILE" to "Create your risk profile"),
                        "02" to ("XSTOCKS SELECTION" to "Get your list of xStocks"),
                        "03" to ("LIKE & SAVE" to "Like and save what interests you"),
                    ).forEachIndexed { index, (number, step) ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 13.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Each list entry is destructured into number and step, where step is
                            // itself a pair of label and description. The fixed 42 dp width keeps
                            // the label column aligned whatever the number's width.
                            Text(
                                number,
                                style = MaterialTheme.typography.labelSmall,
                                color = YudyColors.Cyan,
                                modifier = Modifier.width(42.dp),
                            )
                            Column {
                                // step.first is the uppercase label and step.second, below, the
                                // sentence shown under it.
                                Text(
                                    step.first,
                                    style = MaterialTheme.typography.labelSmall,
                                    color = YudyColors.Muted,
                                    letterSpacing = 0.8.sp,
                                )
                                Text(step.second, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                        // With three entries, index < 2 draws dividers after the first and second
                        // rows only. The 2 is tied to the list length and must change with it.
                        if (index < 2) HorizontalDivider(color = YudyColors.Line)
                    }
                }
                // Buttons fill the width and are spaced 8 dp apart; their labels come from the
                // lambdas declared below.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // createAccountButtonContent and signInButtonContent are declared further down
                    // in this object. This is still fine because they are only read when this
                    // composable runs, after the object has finished initializing.
                    Button(
                        onClick = openRegister,
                        modifier = Modifier.fillMaxWidth(),
                        content = createAccountButtonContent,
                    )
                    // The outlined style marks sign-in as the secondary action next to the filled
                    // create-account button.
                    OutlinedButton(
                        onClick = openLogin,
                        modifier = Modifier.fillMaxWidth(),
                        content = signInButtonContent,
                    )
                }
            }
        }
    }

    /**
     * The RowScope receiver matches the content parameter type of Button and OutlinedButton, so
     * this can be passed as content without wrapping.
     */
    internal val createAccountButtonContent: @Composable RowScope.() -> Unit = {
        CreateAccountLabel()
    }
    internal val signInButtonContent: @Composable RowScope.() -> Unit = {
        SignInLabel()
    }
}

/**
 * As a RowScope extension it can only be called where a RowScope receiver exists, such as the
 * button content lambdas above.
 */
@Composable
private fun RowScope.CreateAccountLabel() {
    Text("Create account")
}

/**
 * Mirrors CreateAccountLabel for the outlined sign-in button.
 */
@Composable
private fun RowScope.SignInLabel() {
    Text("Sign in")
}
