package se.valtatix.android.otg.shared.data;

import java.util.Comparator;

import se.valtatix.android.otg.module.telavoxadapter.PresentableItem;
import se.valtatix.api.internal.dto.ChatMessageDTO;
import se.valtatix.api.internal.dto.ConferenceMemberDTO;

/**
 * The orders the app sorts its lists in.
 */
public final class Comparators {

    private Comparators() {
    }

    public enum SortMode {
        /** Oldest message first. */
        CHAT_MESSAGES(Comparator.comparing(ChatMessageDTO::getSent, Comparator.nullsFirst(Comparator.naturalOrder()))),
        /** The member who connected first, first. */
        CONFERENCE_CONNECTION_TIME(Comparator.comparing(ConferenceMemberDTO::getConnected, Comparator.nullsLast(Comparator.naturalOrder()))),
        /** By the name shown, ignoring case. */
        FAVORITES(Comparator.comparing(PresentableItem::getDisplayName, Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));

        private final Comparator comparator;

        SortMode(Comparator<?> comparator) {
            this.comparator = comparator;
        }

        public Comparator getComparator() {
            return comparator;
        }
    }
}
