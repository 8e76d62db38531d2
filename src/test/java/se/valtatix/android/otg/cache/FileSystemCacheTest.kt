/*
 * Robolectric tests of FileSystemCache persistence. One instance writes session, extensions and
 * favorites, a second instance on the same two directories reads them back, and clearing removes
 * them both in memory and on disk. A second test indexes a contact that has no key under its
 * number.
 */
package se.valtatix.android.otg.cache

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.dto.FavoriteDTO
import se.valtatix.api.internal.dto.NumberDTO
import se.valtatix.api.internal.dto.SessionDTO
import se.valtatix.api.internal.entity.ContactEntityKey
import se.valtatix.api.internal.entity.ExtensionEntityKey
import se.valtatix.api.internal.entity.FavoriteEntityKey
import se.valtatix.api.internal.util.RequestConfig

@RunWith(RobolectricTestRunner::class)
class FileSystemCacheTest {

    /**
     * One temp directory per test instance, holding the cache and files subdirectories that every
     * newCache() shares.
     */
    private val dir: File = Files.createTempDirectory("cache").toFile()
    private fun newCache() = FileSystemCache(File(dir, "cache"), File(dir, "files"))

    /**
     * The contact key is the extension key with a c prefix, e.g. "1" gives contact "c1".
     */
    private fun extension(key: String, name: String) = ExtensionDTO().apply {
        this.key = ExtensionEntityKey(key)
        contact = ContactDTO().apply { this.key = ContactEntityKey("c$key"); firstName = name }
    }

    @Test
    fun savedDataIsRestoredByAFreshInstanceAndClearedOnSignOut() {
        val config = RequestConfig(RequestConfig.RequestParam.ALL)
        val cache = newCache()
        cache.updateSession(config, SessionDTO().apply { extension = extension("1", "Tess") })
        cache.updateExtensions(config, listOf(extension("1", "Tess"), extension("2", "Olle")))
        cache.updateFavorites(config, listOf(FavoriteDTO().apply {
            key = FavoriteEntityKey("f1"); type = FavoriteDTO.FavoriteDTOType.extension; extension = extension("2", "Olle")
        }))
        cache.saveCache()

        val restored = newCache()
        assertTrue(restored.restoreCache())
        assertEquals("1", restored.session.extension.key.key)
        // Saved as Tess then Olle, they are restored as Olle then Tess, so the test pins the
        // restored order.
        assertEquals(listOf("Olle", "Tess"), restored.extensions.map { it.contact.firstName })
        assertEquals(listOf("f1"), restored.favorites.map { it.key.key })

        restored.clearCache()
        assertTrue(restored.extensions.isEmpty())
        // A fresh instance after clearCache finds nothing to restore and a null session, showing
        // the files were removed too.
        val afterSignOut = newCache()
        afterSignOut.restoreCache()
        assertTrue(afterSignOut.extensions.isEmpty())
        assertEquals(null, afterSignOut.session)
    }

    @Test
    fun aContactWithoutAKeyIsIndexedByItsNumbersOnly() {
        val cache = newCache()
        val number = NumberDTO().apply { number = "0704444" }
        // With no key the update returns null, yet the contact is still found through its mobile
        // number.
        assertNull(cache.updateContact(ContactDTO().apply { firstName = "Nils"; mobile = number }, true))
        assertEquals("Nils", cache.getContact(number).firstName)
    }
}
