/*
 * Fills the contact card screen from the extension, the contact and an optional type string passed
 * in its arguments. newInstance packs these into a Bundle. onCreateView inflates the layout into
 * fragmentRootView before the base class builds the view. onViewCreated reads the arguments back
 * and sets the toolbar title before calling super. It then adds one tappable TextView per number
 * and hands the extension and contact to the favourite and schedule sections.
 */
package se.valtatix.android.otg.features.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import se.valtatix.android.otg.R
import se.valtatix.android.otg.activity.MainActivity
import se.valtatix.android.otg.features.contact.display.sections.ContactCardSchedule
import se.valtatix.android.otg.features.contact.display.sections.ContactcardFavourite
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.ktextensions.displayNumber
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO

/**
 * The contact card: the contact's name and numbers (a tap calls one), whether it is a favourite,
 * and a colleague's calendar.
 */
class ContactCardFragment : ValtatixSecondPaneFragment(), ContactCardContract.View {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // fragmentRootView is assigned before super.onCreateView is called, and the result of that
        // call is the view this fragment returns.
        fragmentRootView = inflater.inflate(R.layout.fragment_contact_card, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // The extension is nullable and passed on as such to both sections. The contact is cast
        // without ?, so arguments lacking it make this line throw.
        val extension = args.getSerializable(EXTENSION) as ExtensionDTO?
        val contact = args.getSerializable(CONTACT) as ContactDTO
        // Set before super.onViewCreated runs, and reused below as the text of the name view.
        toolbarTitle = ContactHelper.getContactTitleFromContact(contact, true)
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.contact_card_name).text = toolbarTitle
        args.getString(TYPE)?.let {
            view.findViewById<TextView>(R.id.contact_card_type).apply { text = it; visibility = View.VISIBLE }
        }
        val numbers = view.findViewById<LinearLayout>(R.id.contact_card_numbers)
        // The extension number, if any, comes first under the localized extension label, followed
        // by each phone number that has a displayNumber, titled by its own title or an empty
        // string. Numbers without a displayNumber are dropped, so extension 123 plus one untitled
        // mobile gives two rows.
        val extensionNumber = contact.extensionNumber?.extension?.stringVal
        (listOfNotNull(extensionNumber?.let { getString(R.string.extension_number) to it }) +
            contact.phoneNumber.orEmpty().mapNotNull { number -> number.displayNumber?.let { number.title.orEmpty() to it } }
        ).forEach { (title, number) ->
            numbers.addView(TextView(requireContext()).apply {
                // An empty title shows the number alone. Otherwise two spaces separate title and
                // number, so Mobile and 123 give "Mobile  123".
                text = if (title.isEmpty()) number else "$title  $number"
                // PADDING is passed as raw pixels, not dp, so its size on screen depends on the
                // device density.
                setPadding(PADDING, PADDING, PADDING, PADDING)
                // The call only goes through a MainActivity host; with any other activity the safe
                // cast gives null and the tap does nothing.
                setOnClickListener { (activity as? MainActivity)?.callAction(number) }
            })
        }

        view.findViewById<ContactcardFavourite>(R.id.contact_card_favourite).setUp(extension, contact, this)
        view.findViewById<ContactCardSchedule>(R.id.contact_card_schedule)
            .setUp(extension, this, view.findViewById(R.id.contact_card_schedule_separator))
    }

    companion object {
        private const val EXTENSION = "extension"
        private const val CONTACT = "contact"
        private const val TYPE = "type"
        private const val PADDING = 40

        fun newInstance(extension: ExtensionDTO?, contact: ContactDTO, type: String?) = ContactCardFragment().apply {
            arguments = bundleOf(EXTENSION to extension, CONTACT to contact, TYPE to type)
        }
    }
}
