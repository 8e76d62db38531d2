/*
 * Collecting this flow collects the source through a SubscribeCollector wrapping the downstream
 * collector, keeping the element type.
 */
package se.valtatix.android.otg.features.contacts.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InitDataSubscribeFlow<out T>(private val source: Flow<T>): Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        source.collect(SubscribeCollector(collector))
    }
}
