package se.valtatix.android.otg.features.settings.voicemessages.waitingsound

/** Where the cursor goes when a text field opens with text in it: before it, after it, or all of it selected. */
enum class CursorSelectionBehaviour { START, END, SELECT_ALL }
