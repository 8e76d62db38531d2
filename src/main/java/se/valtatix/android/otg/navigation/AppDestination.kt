/*
 * Holds only the route strings. AppNavigation registers PBXRoot and ContactsRoot as nested graphs
 * that open on PBX and Contacts, and adds the key suffix to Refer, SharedVoicemail, TicketsList
 * and QueueMain.
 */
package se.valtatix.android.otg.navigation

/** The destinations of the app's Compose navigation; a route with an argument adds "/{key}". */
enum class AppDestination(val route: String) {
    ContactsRoot("contactsRoot"),
    Contacts("contacts"),
    InviteExternal("inviteExternal"),
    PBXRoot("pbxRoot"),
    PBX("pbx"),
    QueueMain("queueMain"),
    QueueSettings("queueSettings"),
    Refer("refer"),
    SharedVoicemail("sharedVoicemail"),
    TicketsList("ticketsList"),
    SettingsRoot("settingsRoot"),
    SettingsMain("settingsMain"),
    General("general"),
    OutgoingCalls("outgoingCalls"),
    ColleaguesAndContacts("colleaguesAndContacts"),
    MobileEsim("mobileEsim"),
    VoiceMail("voiceMail"),
    TouchToneAlternatives("touchToneAlternatives"),
    CallbackAlternatives("callbackAlternatives")
}
