/*
 * IOException whose message tells the user that cached data is read-only.
 */
package app.rendara.data.cache

import java.io.IOException

class OfflineWriteException : IOException("Cached data is read-only. Reconnect and reload before making changes.")
