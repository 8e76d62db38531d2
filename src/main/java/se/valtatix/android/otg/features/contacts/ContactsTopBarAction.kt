package se.valtatix.android.otg.features.contacts

/** The back arrow of the contacts tab's top bar: up its own screens, then back in the activity. */
class ContactsTopBarAction(private val fragment: ContactsFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.let { fragment.navigationController.onBackPressed(it) }
    }
}
