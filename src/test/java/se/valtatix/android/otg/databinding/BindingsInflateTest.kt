/*
 * Runs one inflate test per view-binding class, found by listing the compiled classes beside
 * ActivityMainBinding, and calls each class's static inflate reflectively inside a started main
 * activity.
 */
package se.valtatix.android.otg.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import se.valtatix.android.otg.activity.MainActivity

/** Each view binding in the build inflates its layout in the app's themed main activity. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class BindingsInflateTest(private val binding: String) {

    @Test
    fun inflates() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Generated bindings have a static inflate(LayoutInflater, ViewGroup, boolean); looking it
        // up by name covers new layouts without editing the test.
        val inflate = Class.forName("se.valtatix.android.otg.databinding.$binding").getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType
        )
        // With false the FrameLayout only supplies layout params; the inflated view is not
        // attached to it.
        val result = inflate.invoke(null, activity.layoutInflater, FrameLayout(activity), false) as ViewBinding
        assertNotNull(result.root)
        // Torn down so the next parameter run starts from a fresh activity.
        controller.pause().stop().destroy()
    }

    companion object {
        /** The binding classes compiled next to ActivityMainBinding. */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun bindings(): List<String> =
            File(ActivityMainBinding::class.java.getResource("ActivityMainBinding.class")!!.toURI()).parentFile
                .list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
    }
}
