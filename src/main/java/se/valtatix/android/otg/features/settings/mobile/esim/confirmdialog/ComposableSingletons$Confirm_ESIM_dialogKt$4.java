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

// Label of the "start" text button
final class ComposableSingletons$Confirm_ESIM_dialogKt$4 extends Lambda implements Function3 {
    public static final ComposableSingletons$Confirm_ESIM_dialogKt$4 INSTANCE = new ComposableSingletons$Confirm_ESIM_dialogKt$4();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The button's RowScope goes unused. The masked flags only decide whether this call may skip.
     */
    public final void invoke(RowScope textButtonScope, Composer composer, int changed) {
        if ((changed & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2119902730, changed, -1,
                        "se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog.ComposableSingletons$Confirm_ESIM_dialogKt.lambda-4.<anonymous> (Confirm_ESIM_dialog.kt:156)");
            }
            // The label is looked up again on each composition that does not skip.
            String localized = IntKt.getLocalized(R.string.start);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            TextStyle h2Regular = TypeKt.getH2Regular(theme.getTypography(composer, stable));
            // Bits 1 to 15 of 65530 are all set except bit 2. So every optional parameter but
            // color and style keeps its default, and the zeros and nulls passed for them are
            // ignored.
            TextKt.Text__4IGK_g(localized, null, ColorKt.getAppBrand(theme.getColorScheme(composer, stable), composer, 0),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, h2Regular, composer, 0, 0, 65530);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    ComposableSingletons$Confirm_ESIM_dialogKt$4() {
        super(3);
    }
}
