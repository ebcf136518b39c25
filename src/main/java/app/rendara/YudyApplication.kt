package app.rendara

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class YudyApplication : Application()
