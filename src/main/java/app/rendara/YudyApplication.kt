/*
 * Hilt application class that makes dependency injection available app-wide.
 */
package app.rendara

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class YudyApplication : Hilt_YudyApplication()
