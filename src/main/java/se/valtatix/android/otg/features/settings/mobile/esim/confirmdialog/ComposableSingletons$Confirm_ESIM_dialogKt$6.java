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

// Label of the "activate" text button
final class ComposableSingletons$Confirm_ESIM_dialogKt$6 extends Lambda implements Function3 {
    public static final ComposableSingletons$Confirm_ESIM_dialogKt$6 INSTANCE = new ComposableSingletons$Confirm_ESIM_dialogKt$6();

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The same skip rule as the other labels: the masked flags must equal 16 and the composer must
     * allow skipping.
     */
    public final void invoke(RowScope textButtonScope, Composer composer, int changed) {
        if ((changed & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1915769958, changed, -1,
                        "se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog.ComposableSingletons$Confirm_ESIM_dialogKt.lambda-6.<anonymous> (Confirm_ESIM_dialog.kt:272)");
            }
            // Only this resource sets the activate label apart from the start and next labels.
            String localized = IntKt.getLocalized(R.string.esim_btn_activate);
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            TextStyle h2Regular = TypeKt.getH2Regular(theme.getTypography(composer, stable));
            // In 65530, bit 0 (text), bit 2 (color) and bit 16 (style) are clear. All the other
            // optional parameters fall back to their defaults whatever values are passed here.
            TextKt.Text__4IGK_g(localized, null, ColorKt.getAppBrand(theme.getColorScheme(composer, stable), composer, 0),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, h2Regular, composer, 0, 0, 65530);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    ComposableSingletons$Confirm_ESIM_dialogKt$6() {
        super(3);
    }
}
