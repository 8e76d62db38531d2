package se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import se.valtatix.android.otg.theme.SpacingKt;

// Spacer in the dialog's top bar, as wide as the large plus the small spacing
final class ComposableSingletons$Confirm_ESIM_dialogKt$3 extends Lambda implements Function3 {
    public static final ComposableSingletons$Confirm_ESIM_dialogKt$3 INSTANCE = new ComposableSingletons$Confirm_ESIM_dialogKt$3();

    /**
     * Skips when the caller's flags mark this call unchanged and the composer allows skipping.
     */
    public final void invoke(RowScope topAppBarScope, Composer composer, int changed) {
        if ((changed & 0x51) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1037312458, changed, -1,
                        "se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog.ComposableSingletons$Confirm_ESIM_dialogKt.lambda-3.<anonymous> (Confirm_ESIM_dialog.kt:107)");
            }
            Modifier.Companion companion = Modifier.Companion_2;
            MaterialTheme theme = MaterialTheme.INSTANCE;
            int stable = MaterialTheme.$stable;
            // requiredWidth ignores the incoming constraints, so the gap keeps its full size even
            // in a tight bar. For example, if large were 16dp and small 8dp, the spacer would be
            // 24dp wide.
            SpacerKt.Spacer(SizeKt.requiredWidth_3ABfNKs(companion,
                    Dp.constructor_impl(SpacingKt.getSpacing(theme, composer, stable).getLarge_D9Ej5fM()
                    + SpacingKt.getSpacing(theme, composer, stable).getSmall_D9Ej5fM())), composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    /**
     * Generic entry point: it casts the scope, unboxes the flags and returns Unit.
     */
    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    ComposableSingletons$Confirm_ESIM_dialogKt$3() {
        super(3);
    }
}
