/*
 * Shows a star on a contact card that marks an extension, or a contact when no extension is set,
 * as a favourite, and keeps the star in step with the server. setUp stores the view and data and
 * works out the starting state; display then hides the section for entries that cannot be
 * favourited and wires the click. A tap flips the state at once, redraws the star and blocks
 * further taps, then sends an add or remove request on the io scheduler. The result arrives on the
 * main thread: success only unblocks taps, while failure also flips the state back and redraws.
 * The update methods refresh the state from new data once setUp has run.
 */
package se.valtatix.android.otg.features.contact.display.sections

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.slf4j.LoggerFactory

import se.valtatix.android.otg.R
import se.valtatix.android.otg.ValtatixApplication
import se.valtatix.android.otg.databinding.ContactcardFavouriteBinding
import se.valtatix.android.otg.features.contact.ContactCardContract
import se.valtatix.android.otg.features.contacts.ColleagueData
import se.valtatix.android.otg.shared.utils.ContactHelper
import se.valtatix.android.otg.shared.utils.ImageHelperUtils
import se.valtatix.android.otg.shared.utils.log
import se.valtatix.android.otg.shared.utils.SubscriberErrorHandler
import se.valtatix.android.otg.shared.utils.Utils
import se.valtatix.android.otg.theme.AppColors
import se.valtatix.android.otg.theme.toArgb
import se.valtatix.api.internal.dto.ContactDTO
import se.valtatix.api.internal.dto.ExtensionDTO

class ContactcardFavourite(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    SectionInterface {

    private lateinit var binding: ContactcardFavouriteBinding
    private val log = LoggerFactory.getLogger(ContactcardFavourite::class.java)
    /**
     * False until setUp; both update methods do nothing before that.
     */
    var isInitiated = false
    internal var mView: ContactCardContract.View? = null
    private var mExtensionDTO: ExtensionDTO? = null
    /**
     * Assigned only in setUp, so canBeFavourited and the remove path must not run before it.
     */
    private lateinit var mContactDTO: ContactDTO

    /**
     * Local favourite state; it changes before the server answers and is reverted if the request
     * fails.
     */
    private var isFav = false
    /**
     * Cleared while a request is pending, so a second tap cannot send an overlapping request.
     */
    internal var favoriteIsClickable = true

    /**
     * Computed only in setUp from the first extension; neither update recomputes it.
     */
    internal var extensionIsMine = false
    /**
     * Each holds the latest request of its kind; the previous one is passed to the view's
     * removeSubscription before a new one replaces it.
     */
    internal var addFavoriteSubscription: Disposable? = null
    internal var removeFavoriteSubscription: Disposable? = null

    init {

        View.inflate(context, R.layout.contactcard_favourite, this)
        binding = ContactcardFavouriteBinding.bind(this)
    }

    fun setUp(
        extensionDTO: ExtensionDTO?,
        contactDTO: ContactDTO,
        view: ContactCardContract.View
    ) {
        isInitiated = true
        mView = view
        mExtensionDTO = extensionDTO
        mContactDTO = contactDTO

        // An extension takes precedence: with one, the favourite state comes from it and ownership
        // is checked; without one, the contact decides.
        mExtensionDTO?.let {
            extensionIsMine = Utils.extensionIsMine(it)
            isFav = ContactHelper.isFavorite(it)
        } ?: run {
            isFav = ContactHelper.isFavorite(contactDTO)
        }
        display()

        setFavIcon()
    }

    override fun update(item: ExtensionDTO?, caller: String) {
        if (isInitiated) {
            mExtensionDTO = item
            item?.let {
                isFav = ContactHelper.isFavorite(it)
                display()
                setFavIcon()
            }
        }
    }

    override fun update(item: ContactDTO) {
        if (isInitiated) {
            mContactDTO = item
            // With an extension present, its favourite state wins over the contact's, so only the
            // redraw uses the new contact.
            if (mExtensionDTO == null) {
                isFav = ContactHelper.isFavorite(item)
            }
            display()
            setFavIcon()
        }
    }

    /**
     * With no extension, only shared or personal contacts qualify; with one, it qualifies unless
     * setUp marked it as mine.
     */
    private fun canBeFavourited(): Boolean {

        if (mExtensionDTO == null) {
            return ContactHelper.isSharedOrPersonal(mContactDTO)
        }

        return !extensionIsMine
    }

    private fun setFav(fav: Boolean) {
        isFav = fav
        setFavIcon()
        this.favoriteIsClickable = false
        // Raised before any request is sent, so the shared flag is set even when the request later
        // fails.
        ColleagueData.groupsSettingsUpdated.value = true

        if (fav) {
            mView?.let {
                mView?.removeSubscription(addFavoriteSubscription)

                // Sends the extension when one is set, otherwise the contact.
                addFavoriteSubscription = ValtatixApplication.apiClient
                    .addFavorite(mExtensionDTO ?: mContactDTO)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        favoriteIsClickable = true
                    }, { e ->
                        favoriteIsClickable = true
                        // Example: tapping an empty star sets isFav true; if the add fails, this
                        // makes it false again and the grey outline returns.
                        isFav = !isFav

                        setFavIcon()
                        log().debug("***** error ad fav = ${e.message}")

                        SubscriberErrorHandler.handleThrowable(context, log, e)
                    })

                // The new request is handed to the view right after it starts.
                mView?.handleSubscription(addFavoriteSubscription)
            }
        } else {

            // The favourite entry is looked up by key. If no entry matches, no remove request is
            // sent and the star is clickable again.
            val entityKey = mExtensionDTO?.key ?: mContactDTO.key
            val favDTO = ContactHelper.getFavoriteFromEntityKey(entityKey)
            if (favDTO == null) favoriteIsClickable = true

            mView?.let {

                favDTO?.let {

                    mView?.removeSubscription(removeFavoriteSubscription)

                    removeFavoriteSubscription = ValtatixApplication.apiClient
                        .removeFavorite(favDTO)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSingleObserver<Boolean>() {
                            override fun onSuccess(t: Boolean) {
                                favoriteIsClickable = true
                            }

                            override fun onError(e: Throwable) {
                                favoriteIsClickable = true
                                // Reverts the early change; for a failed remove, the star turns
                                // yellow again.
                                isFav = !isFav

                                setFavIcon()
                                SubscriberErrorHandler.handleThrowable(context, log, e)
                            }
                        })

                    mView?.handleSubscription(removeFavoriteSubscription)
                }
            }
        }
    }

    private fun setFavIcon() {
        // A filled yellow star marks a favourite; a grey outline marks a non-favourite.
        if (isFav) {
            ImageHelperUtils.setImageResourceWithBrandedColor(
                binding.iconFavourite,
                R.drawable.ic_star_black_24dp,
                AppColors.appYellow.toArgb()
            )
        } else {
            ImageHelperUtils.setImageResourceWithBrandedColor(
                binding.iconFavourite,
                R.drawable.ic_star_border_black_24dp,
                AppColors.appLightGrey.toArgb()
            )
        }
    }

    /**
     * Runs on every setUp and applied update, so visibility follows the current data and the click
     * listener is replaced each time.
     */
    private fun display() {
        val canBeFavourited = canBeFavourited()
        visibility = if (!canBeFavourited) View.GONE else View.VISIBLE

        binding.favoriteSelection.setOnClickListener {
            // Taps are dropped while a request is in flight; otherwise they request the opposite
            // of the current state.
            if (favoriteIsClickable) {
                setFav(!isFav)
            }
        }
    }
}
