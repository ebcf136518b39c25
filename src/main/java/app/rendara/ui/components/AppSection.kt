/*
 * Defines four sections, each carrying a title, a label and an outlined Material icon; in every
 * entry the title and the label hold the same text.
 */
package app.rendara.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Search
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Entries keep declaration order, so ordinal and entries run FOR_YOU, DISCOVER, SAVED, LEARN.
 */
enum class AppSection(val title: String, val label: String, val icon: ImageVector) {
    FOR_YOU("For You", "For You", Icons.Outlined.AutoAwesome),
    DISCOVER("Discover", "Discover", Icons.Outlined.Search),
    SAVED("Saved", "Saved", Icons.Outlined.BookmarkBorder),
    LEARN("Learn", "Learn", Icons.Outlined.School),
}
