/*
 * Declares both sides of the queue members screen. The presenter owns the member list, the edit
 * mode and whether the queue may be edited. It sends lists back through listUpdated and failures
 * through onError. QueueMemberFragment shows the list that setupItemsList returns, then calls
 * getData.
 */
package se.valtatix.android.otg.features.queue.members;

import java.util.List;

import se.valtatix.android.otg.basecontracts.BaseContract;
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem;
import se.valtatix.api.internal.dto.ExtensionDTO;

/** The queue members screen and its presenter. */
public interface QueueMemberContract {

    interface View extends BaseContract.View {
        /** The members to show (with the waves' headers when the queue has waves). */
        void listUpdated(List<PresentableItem> items, String reason);

        void onError(QueuePresenterError error);
    }

    interface Presenter extends BaseContract.Presenter {
        boolean isEditing();

        void setEditing(boolean isEditing);

        boolean hasQueueWaves();

        int getNumberOfQueueWaves();

        /**
         * The list shown straight away. The fragment passes it to listUpdated with the reason
         * "start", before it calls getData.
         */
        List<PresentableItem> setupItemsList();

        void getData();

        /**
         * The fragment's add dialog passes the picked colleagues with index 0 and the value of
         * hasQueueWaves.
         */
        void putData(List<ExtensionDTO> items, int index, boolean hasQueueWaves);

        void clearQueueMemberState();

        void saveQueueMemberState();

        /**
         * Gets the whole reordered list, wave headers included, each time a drag ends in the
         * fragment.
         */
        void listIsChanged(List<PresentableItem> items);

        boolean isItemSelected(int item);

        void selectItem(int item, boolean isSelected);

        void alterItemStatus(PresentableItem item, Boolean status);

        void itemRemoved(int index);

        void itemIsMoving(boolean isMoving);

        boolean isQueueEditable();
    }
}
