package extensions

import android.app.Activity
import android.content.Context

/** The application context of [activity]. */
fun appContext(activity: Activity): Context = activity.applicationContext
