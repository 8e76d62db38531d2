/*
 * Shows a queue's members and its wave headers in a RecyclerView. The presenter is built in
 * onCreate from the queue key argument, fills the list through listUpdated and owns the edit mode.
 * The fragment keeps its own copy of the rows in items. Drag moves reorder that copy in place,
 * then pass it to listIsChanged. The toolbar's right text toggles edit mode and saves when leaving
 * it. Presence updates start in onResume and stop in onPause.
 */
package se.valtatix.android.otg.features.queue.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.features.chat.messages.presentableitems.HeaderItemWithTime
import se.valtatix.android.otg.features.queue.QueueFragment
import se.valtatix.android.otg.features.queue.overview.model.QueueMember
import se.valtatix.android.otg.module.telavoxadapter.PresentableItem
import se.valtatix.android.otg.shared.fragments.ValtatixSecondPaneFragment
import se.valtatix.android.otg.shared.ktextensions.showSnackBar
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.api.internal.dto.ExtensionDTO
import se.valtatix.api.internal.entity.QueueEntityKey

/**
 * The queue's members, in their waves: each can be logged in or out; editors add members, and
 * in edit mode drag them (across waves) and save.
 */
class QueueMemberFragment : ValtatixSecondPaneFragment(), QueueMemberContract.View {
    /**
     * Set in onCreate and read by every later lifecycle method. onResume and onPause cast it to
     * QueueMemberPresenter, so it must be of that class.
     */
    lateinit var presenter: QueueMemberContract.Presenter
    /**
     * The only data the adapter and the drag callback read. listUpdated replaces it wholesale, and
     * onMove reorders it in place.
     */
    private val items = mutableListOf<PresentableItem>()
    private val adapter = MembersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when there are no arguments, and the cast throws when EXTRA_DATA
        // is missing, so the fragment must be built through newInstance.
        presenter = QueueMemberPresenter(this, requireArguments().getSerializable(QueueFragment.EXTRA_DATA) as QueueEntityKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_queue_list, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarTitle = getString(R.string.members)
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.queue_list_description).visibility = View.GONE
        val list = view.findViewById<RecyclerView>(R.id.queue_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Attached once. Whether a long press may start a drag is asked per gesture, so toggling
        // edit mode needs no reattaching.
        ItemTouchHelper(DragToMove()).attachToRecyclerView(list)
        val add = view.findViewById<View>(R.id.floating_btn)
        // The add button exists only for editable queues. Otherwise pickMembers can't be reached.
        add.visibility = if (presenter.isQueueEditable()) View.VISIBLE else View.GONE
        add.findViewById<View>(R.id.floating_add_button).setOnClickListener { pickMembers() }
        listUpdated(presenter.setupItemsList(), "start")
        presenter.getData()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // For queues that can't be edited, the right text is never set. Otherwise it shows Save
        // while editing and Edit while not.
        if (presenter.isQueueEditable()) valtatixToolbarView.setRightText(getString(if (presenter.isEditing()) R.string.queue_save else R.string.queue_edit))
    }

    /** Edit starts moving the members; Save sends their new order. */
    override fun onRightTextClicked() {
        // The order matters: saving happens while isEditing is still true, and only then is the
        // flag flipped. The rebind then enables or disables every logged-in switch to match the
        // new mode.
        if (presenter.isEditing()) presenter.saveQueueMemberState()
        presenter.setEditing(!presenter.isEditing())
        setupToolbar()
        adapter.notifyDataSetChanged()
    }

    /**
     * The casts here and in onPause tie this fragment to QueueMemberPresenter. The periodic
     * updates run only while the fragment is resumed.
     */
    override fun onResume() {
        super.onResume()
        (presenter as QueueMemberPresenter).updatePresencePeriodically()
    }

    override fun onPause() {
        (presenter as QueueMemberPresenter).stopFetching()
        super.onPause()
    }

    /** Adds the colleagues picked (those not yet members) to the queue, to its first wave when it has waves. */
    private fun pickMembers() {
        // Only QueueMember rows count, so wave headers are skipped.
        val memberKeys = items.filterIsInstance<QueueMember>().map { it.member.extensionKey }
        // Every cached extension that isn't already a member. With no cache, the dialog offers no
        // choices.
        val candidates = ValtatixApplication.apiClient.cache.extensions.orEmpty().filter { it.key !in memberKeys }
        // Indexed like candidates. The dialog's listener writes each check into it. On OK, the
        // checked candidates go to putData, so an empty list is sent when nothing was checked.
        val picked = BooleanArray(candidates.size)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.queue_add_members)
            .setMultiChoiceItems(candidates.map { ContactHelper.getExtensionTitle(it).orEmpty() }.toTypedArray(), picked) { _, which, checked -> picked[which] = checked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                presenter.putData(candidates.filterIndexed { i, _ -> picked[i] }.toMutableList<ExtensionDTO>(), 0, presenter.hasQueueWaves())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun listUpdated(items: List<PresentableItem>, reason: String) {
        // Copied before clear. If the caller passes this.items itself, clearing first would empty
        // the source too.
        val shown = items.toList()
        this.items.clear()
        this.items.addAll(shown)
        adapter.notifyDataSetChanged()
    }

    override fun onError(error: QueuePresenterError) {
        // Any error other than ERR_QUEUE_UPDATE shows the login-failed message.
        showSnackBar(if (error == QueuePresenterError.ERR_QUEUE_UPDATE) R.string.failed_to_update_queue else R.string.queue_member_login_failed)
    }

    /**
     * Only up and down drags. The swipe directions are 0, so rows can't be swiped away.
     */
    private inner class DragToMove : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        /**
         * Rows can be dragged only in edit mode.
         */
        override fun isLongPressDragEnabled(): Boolean = presenter.isEditing()

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // Only members can be picked up, but a header can be the target. For example, dragging
            // the member at 3 onto the header at 2 swaps them, so the member ends up in the wave
            // above.
            if (items[viewHolder.bindingAdapterPosition] !is QueueMember) return false
            // Each onMove swaps two rows, usually neighbours, so a long drag is a chain of swaps.
            Collections.swap(items, viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            adapter.notifyItemMoved(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Runs when a drag gesture ends. The presenter gets a copy, so later swaps don't
            // change the list it holds.
            presenter.listIsChanged(items.toMutableList())
        }
    }

    private inner class MembersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = items.size

        /**
         * The view type is the layout id itself, which lets onCreateViewHolder inflate viewType
         * directly.
         */
        override fun getItemViewType(position: Int): Int = if (items[position] is QueueMember) R.layout.queue_member_row else R.layout.key_value_list_element

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

        /**
         * Rows that are neither members nor headers get the key and value layout but are left
         * unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val item = items[position]) {
                is QueueMember -> {
                    val extension = ValtatixApplication.apiClient.cache.getExtension(item.member.extensionKey)
                    holder.itemView.findViewById<TextView>(R.id.member_name).text =
                        extension?.let { ContactHelper.getExtensionTitle(it) } ?: item.member.extensionKey?.key
                    val loggedIn = holder.itemView.findViewById<CompoundButton>(R.id.member_logged_in)
                    // Cleared before setting isChecked. Otherwise a recycled row's old listener
                    // would fire and call alterItemStatus for the item the row showed before.
                    loggedIn.setOnCheckedChangeListener(null)
                    // A null loggedIn shows as off.
                    loggedIn.isChecked = item.member.loggedIn == true
                    loggedIn.isEnabled = !presenter.isEditing()
                    loggedIn.setOnCheckedChangeListener { _, checked -> presenter.alterItemStatus(item, checked) }
                }
                is HeaderItemWithTime -> {
                    holder.itemView.findViewById<TextView>(R.id.key).text = item.title
                    // Nulls are dropped before joining. With both null the value is empty, with
                    // one it shows alone.
                    holder.itemView.findViewById<TextView>(R.id.value).text = listOfNotNull(item.second, item.third).joinToString(" ")
                    holder.itemView.findViewById<View>(R.id.right_arrow).visibility = View.GONE
                }
            }
        }
    }

    companion object {
        /**
         * Stores the key under the same EXTRA_DATA name that onCreate reads.
         */
        fun newInstance(key: QueueEntityKey): QueueMemberFragment =
            QueueMemberFragment().apply { arguments = bundleOf(QueueFragment.EXTRA_DATA to key) }
    }
}
