package se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.PainterResources_androidKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import se.valtatix.android.otg.R;
import se.valtatix.android.otg.theme.ColorKt;

// Back arrow icon of the dialog's top bar
final class ComposableSingletons$Confirm_ESIM_dialogKt$2 extends Lambda implements Function2 {
    public static final ComposableSingletons$Confirm_ESIM_dialogKt$2 INSTANCE = new ComposableSingletons$Confirm_ESIM_dialogKt$2();

    /**
     * Generic entry point: it unboxes the flags, draws the icon and always returns Unit.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * With no parameters, the bits of changed masked by 0xb equal 2 only when the caller marks
     * this call unchanged. If the composer may also skip, the earlier output is kept.
     */
    public final void invoke(Composer composer, int changed) {
        // Skip when nothing changed and recomposition may be skipped
        if ((changed & 0xb) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Tracing runs only while a trace is in progress, and uses the same key as
                // lambda_2.
                ComposerKt.traceEventStart(107041858, changed, -1,
                        "se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog.ComposableSingletons$Confirm_ESIM_dialogKt.lambda-2.<anonymous> (Confirm_ESIM_dialog.kt:92)");
            }
            // Default mask 4 leaves the modifier at its default, so the null passed here is
            // ignored. The "back arrow" text is the icon's accessibility description.
            IconKt.Icon_ww6aTOc(PainterResources_androidKt.painterResource(R.drawable.baseline_arrow_back_24,
                    composer, 0), "back arrow", null,
                    ColorKt.getAppIconOnBrand(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable),
                    composer, 0), composer, 56, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    ComposableSingletons$Confirm_ESIM_dialogKt$2() {
        super(2);
    }
}
