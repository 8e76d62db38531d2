package se.valtatix.android.otg.shared.utils

import android.content.Context
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

/** Polling policies for Rx requests. */
object ObservableHelper {

    /** For repeatWhen: each finished request is repeated after periodMillis, while a user is signed in. */
    fun getRepeatWhenPolicy(completions: Flowable<Any>, periodMillis: Int, context: Context): Publisher<*> =
        completions.delay(periodMillis.toLong(), TimeUnit.MILLISECONDS).takeWhile { AccountUtils.getAccount(context) != null }
}
