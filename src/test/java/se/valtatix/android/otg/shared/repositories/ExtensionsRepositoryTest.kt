/*
 * Runs ExtensionsRepository.getExtension against the local backend started from seed.json. The
 * cache is filled first with an older copy of extension 2. The flow emits the cached copy, then
 * the server's, and the cache ends up holding the server's version. The backend's request log
 * confirms the fetch.
 */
package se.valtatix.android.otg.shared.repositories

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.slf4j.LoggerFactory
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.ContactEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.util.RequestConfig
import se.valtatix.stubs.Backend

@RunWith(RobolectricTestRunner::class)
class ExtensionsRepositoryTest {
    @get:Rule
    val backend = Backend("src/test/resources/seed.json")

    @Test
    fun fetchEmitsTheCachedThenTheServersExtensionAndCachesIt() = runBlocking {
        // Adds the seed's first user as an account before the repository is used.
        backend.signIn()
        val key = ExtensionEntityKey("2")
        val cache = ValtatixApplication.apiClient.cache
        // Seeds the cache with first name "Old", so the first emission can be told apart from the
        // server's "Olle".
        cache.updateExtension(RequestConfig(RequestConfig.RequestParam.ALL), ExtensionDTO().apply {
            this.key = key; contact = ContactDTO().apply { this.key = ContactEntityKey("c2"); firstName = "Old" }
        })

        // toList only returns once the flow completes, so the flow must finish after the server's
        // answer.
        val emitted = ExtensionsRepository(LoggerFactory.getLogger("test")).getExtension(key)
            .map { it.first?.contact?.firstName to it.second }.toList()

        // Each emission is mapped to its first name and second value: false for the cached copy,
        // true for the server's.
        assertEquals(listOf("Old" to false, "Olle" to true), emitted)
        assertEquals("Olle", cache.getExtension(key).contact.firstName)
        assertEquals("GET extensions/2", backend.stub.state.requests.last())
    }
}
