/*
 * Collecting this flow collects the source through a FilterCollector wrapping the downstream
 * collector, which receives strings.
 */
package se.valtatix.android.otg.features.contacts.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class InitDataFilterFlow<out T>(private val source: Flow<T>): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(FilterCollector(collector))
    }
}
