/*
 * Shows a tappable schedule row on a contact card, together with an optional separator view, but
 * only while an extension is set. Tapping the row opens a web page for that extension's calendar.
 * The section does nothing until setUp stores the contract view, the extension and the separator;
 * after that, display decides visibility and wires the click. The click builds a URL from the
 * settings base URL plus the extension key and pushes a WebAppFragment through the view's
 * navigation controller. When that fragment reports it is finished, the shared listener clears it
 * from the stack again.
 */
package se.valtatix.android.otg.features.contact.display.sections

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import se.valtatix.android.otg.R
import se.valtatix.android.otg.databinding.ContactcardScheduleLayoutBinding
import se.valtatix.android.otg.features.contact.ContactCardContract
import se.valtatix.android.otg.features.settings.MainSettingsViewModel
import se.valtatix.android.otg.features.settings.WebAppFragment
import se.valtatix.android.otg.navigation.FragmentTransitionAnimation
import se.valtatix.android.otg.shared.utils.ImageHelperUtils
import se.valtatix.android.otg.shared.utils.NavigationUtils
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO

class ContactCardSchedule(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    SectionInterface {

    private lateinit var binding: ContactcardScheduleLayoutBinding
    /**
     * Set by setUp; calls to update are ignored until it is true.
     */
    var isInitiated = false
    internal var mView: ContactCardContract.View? = null
    private var separatorView: View? = null

    private var mExtensionDTO: ExtensionDTO? = null

    /**
     * One listener instance is handed to every WebAppFragment this section opens, and it closes
     * that fragment by its class name.
     */
    private val webListener = object : WebAppFragment.WebappFragmentListener {
        override fun onWebappSettingsFinish() {
            mView?.navigationController?.clear(WebAppFragment::class.java.name, true)
        }
    }

    init {

        View.inflate(context, R.layout.contactcard_schedule_layout, this)

        binding = ContactcardScheduleLayoutBinding.bind(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding.scheduleRootview.background = ImageHelperUtils.getSelectionBackgroundDrawable()
    }

    /**
     * Must run before update has any effect; the separator is shown and hidden together with this
     * section.
     */
    fun setUp(extensionDTO: ExtensionDTO?, view: ContactCardContract.View, _separatorView: View?) {

        isInitiated = true
        mView = view
        mExtensionDTO = extensionDTO
        separatorView = _separatorView

        display()
    }


    override fun update(item: ExtensionDTO?, caller: String) {
        // A null item is stored, but display is not rerun, so visibility and the click target stay
        // as they were.
        if (isInitiated) {
            mExtensionDTO = item
            item?.let { display() }
        }
    }

    override fun update(item: ContactDTO) {}

    private fun display() {
        mExtensionDTO?.let { extensionDTO ->
            this.visibility = View.VISIBLE
            separatorView?.visibility = View.VISIBLE

            // The listener captures the extension current at this display call; an inner key value
            // of abc appends abc/contact/calendar to the base URL.
            binding.scheduleRootview.setOnClickListener {
                changeToWebAppSettings(extensionDTO.key.key + "/contact/calendar")
            }
        } ?: run {
            this.visibility = View.GONE
            separatorView?.visibility = View.GONE
        }
    }

    private fun changeToWebAppSettings(urlExtension: String) {

        val url = MainSettingsViewModel.BASE_WEBAPP_EXTENSIONS_URL + urlExtension
        val webAppFragment = WebAppFragment()
        val args = Bundle()
        args.putString("URL", url)

        webAppFragment.arguments = args
        webAppFragment.setListener(webListener)

        // Nothing is pushed when the view or its activity is null.
        mView?.viewActivity?.let { activity ->
            // Determines how view should change
            val fragTransAnim = if (NavigationUtils.criteriaMetForAddingSecondPaneFragment(activity)) {
                FragmentTransitionAnimation.None
            } else {
                FragmentTransitionAnimation.FromEnd
            }
            // The controller is cleared using the activity's class name before the web fragment is
            // pushed.
            mView?.navigationController?.clear(activity.javaClass.name, false)
            mView?.navigationController?.push(activity, webAppFragment, transitionAnimation = fragTransAnim)
        }
    }
}
