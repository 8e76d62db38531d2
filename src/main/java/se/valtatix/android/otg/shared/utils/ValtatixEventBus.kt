package se.valtatix.android.otg.shared.utils

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The app's event bus: any object posted to the publisher reaches every subscriber, as an Rx
 * stream (publisher) or as a Flow (events).
 */
object ValtatixEventBus {
    val publisher: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    val events: Flow<Any> = callbackFlow {
        val subscription = publisher.subscribe { trySend(it) }
        awaitClose { subscription.dispose() }
    }

    fun post(event: Any) = publisher.onNext(event)
}
