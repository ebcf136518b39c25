package app.rendara.ui.assets

/**
 * Keys are the period codes sent to the repository, and values are display labels. Insertion order
 * is kept.
 */
val historyPeriods = linkedMapOf("1D" to "1D", "1M" to "1M", "1Y" to "1Y", "3Y" to "3Y", "ALL" to "All time")
