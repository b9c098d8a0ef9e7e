package viewmodel

import android.app.Activity

/**
 * The page state an activity keeps beside its own view model.
 */
class PageViewModel(val activity: Activity)
