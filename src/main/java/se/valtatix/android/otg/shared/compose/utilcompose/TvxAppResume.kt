package se.valtatix.android.otg.shared.compose.utilcompose

import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import se.valtatix.android.otg.shared.repositories.BaseRepository
import se.valtatix.android.otg.shared.utils.log

// Injects lifecycle aware probe that will tell repository
// if app is in foreground (resumed)
@Composable
fun TvxAppResume(
    repository: BaseRepository,
    identifier: String,
    doOnResume: (() -> Unit)? = null,
) {
    OnLifecycleEvent { _, event ->
        when (event) {
            // The flag is set before doOnResume runs, so the callback sees the app as resumed.
            Lifecycle.Event.ON_RESUME -> {
                // update shared repository state and do additional action
                repository.appIsResumed = true
                doOnResume?.invoke()
                repository.log().debug("### got TvxAppResume $identifier ON_RESUME")
            }
            // Only resume and pause change the flag; every other event is ignored.
            Lifecycle.Event.ON_PAUSE -> {
                repository.log().debug("### got TvxAppResume $identifier ON_PAUSE")
                repository.appIsResumed = false
            }
            else -> {}
        }
    }
}
