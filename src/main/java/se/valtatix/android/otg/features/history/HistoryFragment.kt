/*
 * Hosts the history screen in a Compose view inside the app theme, and hands it a view model
 * scoped to this fragment.
 */
package se.valtatix.android.otg.features.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import se.valtatix.android.otg.shared.fragments.LoggedInFragment
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.theme.TVXTheme

/** The history tab: the user's voice messages, each played when its row is tapped. */
class HistoryFragment : LoggedInFragment() {
    /**
     * The factory is needed because the view model takes a logger in its constructor; viewModels
     * keeps one instance for the fragment, across recreations of its view.
     */
    private val viewModel: HistoryViewModel by viewModels { HistoryViewModelFactory(log()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { TVXTheme { HistoryScreen(viewModel) } }
        }
}
