package se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.TextStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.shared.ktextensions.IntKt;
import se.valtatix.android.otg.theme.ColorKt;
import se.valtatix.android.otg.theme.TypeKt;

// Label of the "next" text button
final class ComposableSingletons$Confirm_ESIM_dialogKt$5 extends Lambda implements Function3 {
    public static final ComposableSingletons$Confirm_ESIM_dialogKt$5 INSTANCE = new ComposableSingletons$Confirm_ESIM_dialogKt$5();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Skips when the masked flags equal 16 and the composer allows skipping, keeping the earlier
     * label.
     */
    public final void invoke(RowScope textButtonScope, Composer composer, int changed) {
        if ((changed & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-37940130, changed, -1,
                        "se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog.ComposableSingletons$Confirm_ESIM_dialogKt.lambda-5.<anonymous> (Confirm_ESIM_dialog.kt:207)");
            }
            // This string resource is the only difference between this label and the start and
            // activate labels.
            String localized = IntKt.getLocalized(R.string.next);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            TextStyle h2Regular = TypeKt.getH2Regular(theme.getTypography(composer, stable));
            // Default mask 65530 keeps every optional parameter except color and style at its
            // default. The brand color and the h2 regular style are the ones actually applied.
            TextKt.Text__4IGK_g(localized, null, ColorKt.getAppBrand(theme.getColorScheme(composer, stable), composer, 0),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, h2Regular, composer, 0, 0, 65530);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    ComposableSingletons$Confirm_ESIM_dialogKt$5() {
        super(3);
    }
}
