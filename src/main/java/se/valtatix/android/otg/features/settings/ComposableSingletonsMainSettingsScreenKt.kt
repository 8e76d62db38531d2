package se.valtatix.android.otg.features.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import se.valtatix.android.otg.theme.getAppBrand
import se.valtatix.android.otg.theme.getH2Regular

/**
 * Holds one shared instance of the label lambda, so every composition of the button reuses the
 * same content.
 */
internal object ComposableSingletonsMainSettingsScreenKt {
  // Label content of the UI debug text button
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
      "UI-Debug",
      color = getAppBrand(MaterialTheme.colorScheme),
      style = getH2Regular(MaterialTheme.typography)
    )
  }
}
