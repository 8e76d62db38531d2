package se.valtatix.android.otg.features.settings.mobile.esim.confirmdialog;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;

// Shared composable lambdas of the confirm eSIM dialog
public final class ComposableSingletons$Confirm_ESIM_dialogKt {
    /**
     * The single shared instance that exposes the lambdas through the getters below.
     */
    public static final ComposableSingletons$Confirm_ESIM_dialogKt INSTANCE = new ComposableSingletons$Confirm_ESIM_dialogKt();

    /**
     * Each lambda is built once and reused by every composition. The number is its group key, and
     * it matches the key traced inside that lambda, so each key must stay unique.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1744260865,
            false, ComposableSingletons$Confirm_ESIM_dialogKt$1.INSTANCE);
    /**
     * The back arrow icon of the top bar.
     */
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_2 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(107041858,
            false, ComposableSingletons$Confirm_ESIM_dialogKt$2.INSTANCE);
    /**
     * Lambdas 3 to 6 take a RowScope, so they fill row slots: the top bar spacer and the start,
     * next and activate button labels.
     */
    @NotNull
    public static Function3<RowScope, Composer, Integer, Unit> lambda_3 = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-1037312458,
            false, ComposableSingletons$Confirm_ESIM_dialogKt$3.INSTANCE);
    @NotNull
    public static Function3<RowScope, Composer, Integer, Unit> lambda_4 = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-2119902730,
            false, ComposableSingletons$Confirm_ESIM_dialogKt$4.INSTANCE);
    @NotNull
    public static Function3<RowScope, Composer, Integer, Unit> lambda_5 = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(-37940130,
            false, ComposableSingletons$Confirm_ESIM_dialogKt$5.INSTANCE);
    /**
     * The false argument leaves these lambdas untracked, so none of them recomposes on its own.
     */
    @NotNull
    public static Function3<RowScope, Composer, Integer, Unit> lambda_6 = (Function3<RowScope, Composer, Integer, Unit>) (Function3) ComposableLambdaKt.composableLambdaInstance(1915769958,
            false, ComposableSingletons$Confirm_ESIM_dialogKt$6.INSTANCE);

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$app_flowRelease() {
        return lambda_1;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_2$app_flowRelease() {
        return lambda_2;
    }

    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getLambda_3$app_flowRelease() {
        return lambda_3;
    }

    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getLambda_4$app_flowRelease() {
        return lambda_4;
    }

    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getLambda_5$app_flowRelease() {
        return lambda_5;
    }

    @NotNull
    public final Function3<RowScope, Composer, Integer, Unit> getLambda_6$app_flowRelease() {
        return lambda_6;
    }
}
