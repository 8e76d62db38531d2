/*
 * Defines the fixed set of editable contact-card fields and gives each one a display label, a
 * check for whether a title names that field, and a maximum length. The label is a getter that
 * reads a string resource on every access and never caches it. So equalsTitle compares against
 * whatever text the application context returns at call time. maxChars is a constant set once for
 * each entry.
 */
package se.valtatix.android.otg.features.contact.display.sections

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication

/**
 * Each entry supplies its own label, title match and length cap. Labels are read through
 * ValtatixApplication.appContext, which must be set before any entry is used, or the !! throws.
 */
enum class EditableType : EditableTypeValue {
    FirstName {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.contact_card_first_name)

        // Uses exact, case-sensitive equality against a fresh label lookup. A title that differs
        // only in case or in surrounding whitespace returns false. A title rendered under a
        // different locale also returns false.
        override fun equalsTitle(title: String) = title == localized

        // Unlike localized, this value is stored once when the entry is created, so it does not
        // change with the resources.
        override val maxChars: Int = 60
    },
    LastName {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.contact_card_last_name)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 60
    },
    /**
     * The phone entries MobilePhone, FixedPhone, PhoneNumber2 and PhoneNumber3 share a
     * 20-character cap, even though each has its own label resource.
     */
    MobilePhone {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.mobile_number)

        override fun equalsTitle(title: String) = title == localized

            override val maxChars: Int = 20
    },
    FixedPhone {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.fixed_number)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 20
    },
    /**
     * Email has a 255-character cap, the second largest after Keywords.
     */
    Email {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.e_mail)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 255
    },
    Department {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.department)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 100
    },
    Company {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.company)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 40
    },
    /**
     * The label comes from contact_card_title, not a resource named after occupation. equalsTitle
     * therefore matches that resource's text.
     */
    Occupation {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.contact_card_title)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 50
    },
    Address {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.address)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 50
    },
    /**
     * Postal has the tightest cap of all entries, at 10 characters.
     */
    Postal {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.postalcode)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 10
    },

    Town {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.town)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 20
    },

    Country {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.country)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 30
    },

    Description {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.description)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 40
    },
    /**
     * Keywords has the largest cap, 1024 characters, which is four times the Email cap.
     */
    Keywords {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.keywords)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 1024
    },
    /**
     * PhoneNumber2 and PhoneNumber3 follow the same pattern as the other entries and differ only
     * in their label resource.
     */
    PhoneNumber2 {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.phone_number_2)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 20
    },
    PhoneNumber3 {
        override val localized: String
            get() = ValtatixApplication.appContext!!.getString(R.string.phone_number_3)

        override fun equalsTitle(title: String) = title == localized

        override val maxChars: Int = 20
    },

}
