/*
 * Builds the app's shared chrome: a scaffold with a top bar naming the current section, a bottom
 * navigation bar with one item per AppSection entry, and a profile sheet and delete-account dialog
 * drawn over it. Navigation and settings go back to the caller through callbacks, while sign-out
 * and deletion go straight to the AuthViewModel, whose collected state disables the dialog's
 * buttons and supplies error text. Two local flags control the overlays, and choosing delete
 * closes the sheet and opens the dialog in the same click.
 */
package app.rendara.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.rendara.R
import app.rendara.domain.auth.AuthUser
import app.rendara.ui.auth.AuthViewModel
import app.rendara.ui.theme.YudyColors

/**
 * Draws the scaffold for the screen the caller marks as current: section sets both the top-bar
 * title and the highlighted nav item, select receives whichever destination is tapped, and content
 * is given the scaffold's inner padding so it can clear both bars.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YudyAppScaffold(
    user: AuthUser,
    auth: AuthViewModel,
    section: AppSection,
    select: (AppSection) -> Unit,
    openSettings: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Both flags use remember rather than rememberSaveable, so they survive recomposition but
    // reset to closed if the scaffold leaves composition, for example on a configuration change.
    var menuOpen by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    // Collection pauses while the lifecycle is below STARTED; the busy and error fields of this
    // state are read by both the sheet and the dialog below.
    val authState by auth.state.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(R.drawable.yudy_mark),
                            contentDescription = null,
                            modifier = Modifier.size(30.dp),
                        )
                        // The section title is upper-cased after the fixed prefix, so a title of
                        // "Home" renders as "YUDY // HOME".
                        Text(
                            text = "YUDY // ${section.title.uppercase()}",
                            color = YudyColors.Cyan,
                            style = MaterialTheme.typography.labelSmall,
                            fontSize = 17.sp,
                            lineHeight = 22.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 0.6.sp,
                        )
                    }
                },
                actions = {
                    IconButton(
                        onClick = { menuOpen = true },
                        colors = IconButtonDefaults.iconButtonColors(
                            containerColor = YudyColors.White,
                            contentColor = YudyColors.Midnight,
                        ),
                    ) {
                        // The button only opens the sheet; the sheet closes either through its own
                        // dismiss request or when one of its rows is chosen.
                        Icon(Icons.Default.Menu, contentDescription = "Open menu")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.background,
                ),
            )
        },
        bottomBar = {
            Column {
                HorizontalDivider(color = YudyColors.Line)
                NavigationBar(containerColor = YudyColors.Midnight) {
                    // Items appear in enum declaration order, and one is highlighted when it
                    // equals section. Tapping an item only calls select and changes nothing here,
                    // so the highlight moves only when the caller recomposes with a new section.
                    AppSection.entries.forEach { destination ->
                        NavigationBarItem(
                            selected = destination == section,
                            onClick = { select(destination) },
                            icon = { Icon(destination.icon, contentDescription = null) },
                            label = { Text(destination.label, maxLines = 1) },
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = YudyColors.Midnight,
                                selectedTextColor = YudyColors.White,
                                indicatorColor = YudyColors.White,
                                unselectedIconColor = YudyColors.Muted,
                                unselectedTextColor = YudyColors.Muted,
                            ),
                        )
                    }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
        content = content,
    )

    // The sheet exists only while menuOpen is true; a swipe-down or a tap outside it triggers
    // onDismissRequest, which clears the flag and removes the sheet.
    if (menuOpen) {
        ModalBottomSheet(
            onDismissRequest = { menuOpen = false },
            containerColor = YudyColors.Surface,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 28.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Box(
                    modifier = Modifier
                        .size(54.dp)
                        .clip(CircleShape)
                        .background(YudyColors.White),
                    contentAlignment = Alignment.Center,
                ) {
                    // The avatar shows the first character of the email, upper-cased, so an
                    // address starting with "m" shows "M"; take(1) on an empty email yields an
                    // empty string instead of throwing.
                    Text(
                        text = user.email.take(1).uppercase(),
                        color = YudyColors.Midnight,
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                    )
                }
                Text("Profile & settings", style = MaterialTheme.typography.headlineSmall)
                Text(
                    user.email,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                HorizontalDivider(modifier = Modifier.padding(vertical = 8.dp))

                // Every row clears menuOpen before its action, so the sheet is already closing
                // when the callback or view-model call runs.
                SettingsRow(
                    icon = Icons.Outlined.Tune,
                    title = "Investor profile",
                    description = "Risk profile and exploration preferences",
                    action = {
                        menuOpen = false
                        openSettings()
                    },
                )
                SettingsRow(
                    icon = Icons.AutoMirrored.Outlined.Logout,
                    title = "Sign out",
                    description = "End this session",
                    action = {
                        menuOpen = false
                        auth.logout()
                    },
                )
                // This row deletes nothing by itself: it closes the sheet and sets confirmDelete,
                // so the actual request is sent only from the dialog's Delete button.
                SettingsRow(
                    icon = Icons.Outlined.DeleteOutline,
                    title = "Delete account",
                    description = "Permanently remove your account",
                    destructive = true,
                    action = {
                        menuOpen = false
                        confirmDelete = true
                    },
                )
                // Any error present in the auth state is shown here, whichever operation set it,
                // and it disappears once the view model clears it.
                authState.error?.let {
                    Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }

    // The dialog is shown only while confirmDelete is true. Outside taps and back presses are
    // ignored while a request is busy, so the dialog cannot be hidden in the middle of a deletion.
    if (confirmDelete) {
        AlertDialog(
            onDismissRequest = { if (!authState.busy) confirmDelete = false },
            icon = { Icon(Icons.Outlined.Warning, contentDescription = null) },
            title = { Text("Delete account?") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // This warning is the only text the user sees before deletion, because the
                    // Delete button sends the request with no further step.
                    Text("Your profile, risk answers, saved assets and activity will be permanently removed. This cannot be undone.")
                    // The error is repeated inside the dialog because the sheet, which also shows
                    // it, is closed by the time the dialog is open.
                    authState.error?.let {
                        Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { auth.deleteAccount() }, enabled = !authState.busy) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { confirmDelete = false }, enabled = !authState.busy) { Text("Cancel") }
            },
        )
    }
}

/**
 * Draws one full-width clickable row with a leading icon, a title above a description, and a
 * trailing chevron. Setting destructive changes only the icon and title to the theme's error
 * color; the description color stays the same.
 */
@Composable
private fun SettingsRow(
    icon: ImageVector,
    title: String,
    description: String,
    destructive: Boolean = false,
    action: () -> Unit,
) {
    // The whole row is a TextButton, so any tap on the icon, the text or the chevron runs action,
    // and the smaller horizontal padding keeps the icon near the sheet's 24dp edge.
    TextButton(
        onClick = action,
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 4.dp, vertical = 10.dp),
    ) {
        Icon(
            icon,
            contentDescription = null,
            tint = if (destructive) MaterialTheme.colorScheme.error else YudyColors.Muted,
        )
        Spacer(Modifier.width(16.dp))
        // The TextButton content lambda has a RowScope, which makes weight available; weight(1f)
        // gives the text column all the leftover width and pushes the chevron to the end edge.
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            Text(
                title,
                color = if (destructive) MaterialTheme.colorScheme.error else YudyColors.White,
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                description,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // The chevron stays muted on every row, including destructive ones, and has no content
        // description because the title already labels the button.
        Icon(Icons.Outlined.ChevronRight, contentDescription = null, tint = YudyColors.Muted)
    }
}
