/*
 * Shows and edits one note as a vertical list of text fields and image views, with NotePresenter
 * holding the note model and deciding what to add, remove and save. Views are bound in
 * onCreateView, while the presenter is built in onActivityCreated just before the click listeners
 * that call it are attached. Text watchers and key listeners set presenter.isModified and write
 * straight into the note model. The presenter calls back into the public methods here, such as
 * setNoteItems, createEditTextOnBottom, removeView and getChildCount, to rebuild or trim the
 * layout. Back, toolbar home and the system back dispatcher all end in onBackPressed, which either
 * runs the delete script for an emptied existing note or saves a modified one before navigating
 * up.
 */
package com.prirero.android.notes

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment

import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.fragments.NavFragment
import com.prirero.android.fragments.dialogs.feed.CameraDialogCallbacks
import com.prirero.android.fragments.dialogs.feed.CameraDialogFragment
import com.prirero.android.fragments.feed.FullscreenImageFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ShareHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notes.model.NoteDocument.ImageNoteElement
import com.prirero.android.notes.model.NoteDocument.NoteElement
import com.prirero.android.notes.model.NoteDocument.TextNoteElement
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R

import java.io.IOException
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toBitmap
import o.BaseActivity
import o.NotePresenter
import common.ViewUtils.DebouncedClickListener
import common.ErrorReporter
import o.ImageLoader
import common.ImageNoteView
import common.KeyboardUtils
import common.MediaBarLayout
import common.NoteEditText
import common.NoteParentView
import core.PermissionUtils
import o.ServiceLocator

/**
 * Request code that onActivityResult checks to recognise the result of the gallery chooser started
 * in requestImageFromGallery.
 */
private const val REQUEST_CODE_PICK_FROM_GALLERY = 10101
private const val I18N_NOTE_HINT = "note_nav.write_note_hint"
/**
 * Item ids for the long-press popup on an image; they only need to differ from each other within
 * that popup.
 */
private const val MENU_ID_DELETE = 1
private const val MENU_ID_SHARE = 2
private const val I18N_DELETE = "general.delete"
private const val I18N_SHARE = "general.share"

class NoteNavUi : NavFragment<NoteNavDoc, NotePresenter>() {

    /**
     * Passed to the camera dialog under its media-supported-types argument and holds only "image",
     * which matches the empty video callback below.
     */
    private val mediaSupportedTypesList: ArrayList<String> = object : ArrayList<String>() {
        init {
            add("image")
        }
    }
    /**
     * Becomes true after the first scroll to the bottom and then stays true, so later setNoteItems
     * calls neither count images again nor scroll again.
     */
    private var alreadyScrolled: Boolean = false
    /**
     * True from an activity result until the next onResume, so isOpenedFromResult only reports it
     * during that window.
     */
    private var openedFromResult: Boolean = false
    /**
     * Number of images from the first displayed element list whose load has not yet reported
     * success or failure; scrollOnInitialLoad scrolls when it reaches zero.
     */
    private var imagesToLoad: Int = 0
    private lateinit var notesLayout: LinearLayout
    private lateinit var noteParent: NoteParentView
    private lateinit var parentTitle: TextView
    private lateinit var separator: View
    private lateinit var popupMenuAnchor: View
    private lateinit var scrollView: ScrollView
    private lateinit var attachImages: MediaBarLayout
    private lateinit var gallery: ImageView
    private lateinit var camera: ImageView
    /**
     * Assigned in onActivityCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var presenter: NotePresenter


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The inflated view is force-unwrapped, so a null result from inflateFragmentView throws
        // here.
        val rootView = inflateFragmentView(inflater, container, R.layout.notes_fragment)!!

        initViews(rootView)

        return rootView
    }

    /**
     * Each lookup is cast to a non-null type, so a layout that lacks one of these ids fails here
     * instead of at first use.
     */
    private fun initViews(rootView: View) {
        notesLayout = rootView.findViewById(R.id.notesLayout) as LinearLayout
        noteParent = rootView.findViewById(R.id.noteParent) as NoteParentView
        parentTitle = rootView.findViewById(R.id.parentTitle) as TextView
        separator = rootView.findViewById(R.id.noteSeparator) as View
        popupMenuAnchor = rootView.findViewById(R.id.popupMenuAnchor) as View
        scrollView = rootView.findViewById(R.id.noteScrollView) as ScrollView
        attachImages = rootView.findViewById(R.id.attachImagesLayout) as MediaBarLayout
        gallery = rootView.findViewById(R.id.ivGallery) as ImageView
        camera = rootView.findViewById(R.id.ivCamera) as ImageView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to viewLifecycleOwner, so the callback goes away with the view, and system back
        // runs the same save-or-delete logic as the toolbar.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            }
        )

        // navDoc and the view are force-unwrapped; initListeners must run after this line because
        // every listener it installs calls presenter.
        presenter = NotePresenter(this, navDoc!!, view!!)
        initListeners()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        themeUIForContrastMode()
    }

    /**
     * In Default appearance nothing is restyled; otherwise the root container and media bar get
     * Background4, and both icons are tinted Foreground1, falling back to white.
     */
    private fun themeUIForContrastMode() {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return
        Themer.applyView(
            view!!.findViewById<View>(R.id.noteRL),
            NullNode.getInstance(),
            ContrastModeColor.Background4
        )
        Themer.applyView(attachImages, NullNode.getInstance(), ContrastModeColor.Background4)
        gallery.imageTintList =
            ColorStateList.valueOf(
                contrastModeHelper.getColor(
                    ContrastModeColor.Foreground1,
                    Color.WHITE
                )
            )
        camera.imageTintList =
            ColorStateList.valueOf(
                contrastModeHelper.getColor(
                    ContrastModeColor.Foreground1,
                    Color.WHITE
                )
            )
    }

    private fun initListeners() {
        // A tap on the list area asks the presenter to show the keyboard.
        notesLayout.setOnClickListener { presenter.showDefaultKeyboard() }
        // Debounced by 2000 ms so rapid taps open one picker; it reaches the fragment through
        // presenter.fragment, which is force-unwrapped.
        gallery.setOnClickListener(
            DebouncedClickListener(2000L) {
                presenter.fragment!!.hideKeyboard()
                presenter.fragment!!.requestImageFromGallery()
            }
        )
        camera.setOnClickListener(
            DebouncedClickListener(2000L) {
                hideKeyboard()

                val args = Bundle()
                args.putStringArrayList("FeedCameraDialogFragment#MEDIA_SUPPORTED_TYPES_ARG", mediaSupportedTypesList)
                // Camera and storage permissions are requested together, and the dialog is built
                // only in onGranted, so a declined request never opens it.
                PermissionUtils.requestPermissions(requireActivity(), object : PermissionUtils.PermissionCallback {
                    override fun onGranted() {
                        val cameraDialog = CameraDialogFragment()
                        cameraDialog.arguments = args
                        cameraDialog.setCameraDialogCallbacks(object : CameraDialogCallbacks {
                            override fun onImageAvailable(imageUri: Uri) {
                                presenter.addImage(imageUri)
                            }

                            // Video results are ignored, since only images are listed as
                            // supported.
                            override fun onVideoAvailable(videoUri: Uri, videoThumb: Bitmap) {}
                        })

                        val currentActivity = activity
                        // The dialog is shown only when the host is a BaseActivity; with any other
                        // host the granted callback does nothing.
                        if (currentActivity is BaseActivity) {
                            cameraDialog.show(
                                    currentActivity.supportFragmentManager,
                                    "FeedCameraDialog"
                            )
                        }
                    }

                    // The dialog appears only when the list under false is empty, and the first
                    // entry under true picks its message; with any other first entry the dialog
                    // shows with no message.
                    override fun onDeclined(perms: HashMap<Boolean, List<String>>) {
                        if (perms[false]!!.isEmpty()) {
                            val alertBuilder = AlertDialog.Builder(requireContext())
                            alertBuilder.setTitle("Grant permissions")
                            alertBuilder.setPositiveButton("Settings") { _, _ -> PermissionUtils.openAppSettings(requireActivity()) }
                            alertBuilder.setNegativeButton("Cancel", null)

                            when (perms[true]!![0]) {
                                Manifest.permission.CAMERA ->
                                    alertBuilder.setMessage("You have to grant Camera permissions in order to take a photo")
                                Manifest.permission.WRITE_EXTERNAL_STORAGE ->
                                    alertBuilder.setMessage("You have to grant Storage permissions in order to take a photo")
                            }

                            alertBuilder.create().show()
                        }
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        )
    }

    /**
     * Handles home and share, and returns true for every item, so unknown items are also reported
     * as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        } else if (item.itemId == R.id.menu_share) {
            val shareData = HashMap<String, Any>()
            val shareItems = ArrayList<Map<String, String>>()
            // Each element becomes one map of type, mime type and content, with a null text or url
            // stored as ""; an element of another type adds an empty map, so the list size always
            // equals the element count.
            for (element in presenter.noteElements) {
                val itemData = HashMap<String, String>()
                if (element is TextNoteElement) {
                    itemData["type"] = "text"
                    itemData["mime_type"] = "text/plain"
                    itemData["content"] = element.text ?: ""
                } else if (element is ImageNoteElement) {
                    itemData["type"] = "image"
                    itemData["mime_type"] = "image/*"
                    itemData["content"] = element.url ?: ""
                }
                shareItems.add(itemData)
            }
            // The presenter's fragment receives a map with a fixed title and the item list; for a
            // note with one text and one image, data holds two entries.
            shareData["title"] = "Shared notes"
            shareData["data"] = shareItems
            presenter.fragment!!.shareAllNotesItems(shareData)
        }

        return true
    }

    override fun onReloadTriggered() {
    }

    override fun initAnalyticsTracking() {
        super.initAnalyticsTracking()
        // A missing key gives null and the data source is left unset; the data source is set only
        // when the flag is exactly true.
        val getFromDs = navDoc!!.features["get_from_ds"] as Boolean?
        if (getFromDs != null && getFromDs) {
            analyticsNavEvent.setDataSource(navDoc!!.getDataSource())
        }
    }

    /**
     * Called from outside to forward data source load start and finish to the analytics tracking
     * in the base class.
     */
    fun onDsLoadStart() {
        trackDsLoadStart()
    }

    fun onDsLoadCompleted() {
        trackDsLoadFinished()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An image is added only for the gallery request code, an OK result and a non-null uri;
        // openedFromResult is still set for every result.
        if (requestCode == REQUEST_CODE_PICK_FROM_GALLERY && resultCode == Activity.RESULT_OK
                && data!!.data != null) {
            presenter.addImage(data.data!!)
        }
        openedFromResult = true
    }

    /**
     * Read and write storage are requested before the chooser opens; a declined request shows the
     * settings dialog under the same rule as the camera path.
     */
    fun requestImageFromGallery() {
        PermissionUtils.requestPermissions(requireActivity(), object : PermissionUtils.PermissionCallback {
            override fun onGranted() {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"

                intent.action = Intent.ACTION_GET_CONTENT
                val pickIntent = Intent.createChooser(intent, null)
                startActivityForResult(
                        pickIntent,
                        REQUEST_CODE_PICK_FROM_GALLERY
                )
            }

            override fun onDeclined(perms: HashMap<Boolean, List<String>>) {
                if (perms[false]!!.isEmpty()) {
                    AlertDialog.Builder(requireContext())
                            .setTitle("Grant permissions")
                            .setPositiveButton("Settings") { _, _ -> PermissionUtils.openAppSettings(requireActivity()) }
                            .setNegativeButton("Cancel", null)
                            .setMessage("You have to grant access to the storage in order to select a photo")
                            .create()
                            .show()
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Opts this screen into an options menu, which leads to onCreateOptionsMenu and then
     * setToolbarMenu.
     */
    override fun providesOptionsMenu(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(
            menu: Menu, inflater: MenuInflater
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        setToolbarMenu()
    }

    /**
     * The menu goes on the fragment's toolbar rather than the activity menu; only in a non-default
     * appearance is the share item themed with Primary.
     */
    private fun setToolbarMenu() {
        toolbar.inflateMenu(R.menu.notes_menu)

        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        val shareItem = toolbar.menu?.findItem(R.id.menu_share)
        shareItem?.let {
            Themer.applyMenuItem(it, ContrastModeColor.Primary)
        }
    }

    override fun onResume() {
        super.onResume()
        // Ends the window started by onActivityResult, so isOpenedFromResult is false again once
        // the screen is resumed.
        openedFromResult = false
    }

    /**
     * The delete branch needs an existing note that is empty: in rich mode it has no elements, in
     * plain mode its content is null or empty. Any other note is saved only if modified and then
     * navigated away from.
     */
    fun onBackPressed() {
        if (!presenter.isNewNote() && (presenter.allowRichMediaText() && presenter.noteElements.isEmpty() ||
                        !presenter.allowRichMediaText() && presenter.noteDocument.getContent().isNullOrEmpty())) {
            // An emptied note is removed through the nav doc's delete script instead of being saved
            val deleteButton = (presenter.navDoc!! as NoteNavDoc).actions.deleteButton
            if (deleteButton != null) {
                try {
                    // The params from cloneParams get the whole note converted to a map under
                    // "note"; on success this method does not navigate, and navigation happens
                    // only on failure or without a delete button.
                    val params = deleteButton.cloneParams()
                    params["note"] = ObjectMapperFactory.getObjectMapper()
                            .convertValue(presenter.noteDocument, Map::class.java) as Map<String, Any>
                    deleteButton.params = params
                    ServiceLocator.appScriptsExecutor().executeAppScript(deleteButton)
                } catch (e: Throwable) {
                    // A failing script is reported wrapped in an IOException, and the screen is
                    // left so the user is not stuck on it.
                    ErrorReporter.report(IOException("Unable to delete note: js is failed.", e))
                    NavHostFragment.findNavController(this).navigateUp()
                }
            } else {
                NavHostFragment.findNavController(this).navigateUp()
            }
        } else {
            if (presenter.isModified) {
                if (presenter.allowRichMediaText()) {
                    // Rich mode copies the presenter's element list into the document before
                    // saving, so the saved document matches what the views show.
                    presenter.noteDocument.noteElements = presenter.noteElements
                    presenter.saveNote(presenter.noteDocument)
                    presenter.isSaved = true
                } else {
                    val content = presenter.noteDocument.getContent()

                    presenter.noteDocument.apply {
                        setContent(content)
                        val date = Date()
                        // Timestamps are whole seconds, so for example 5250 ms becomes 5; the
                        // persistent timestamp is set only for a new note, and the edited one on
                        // every save.
                        setTimestampEdited(date.time / 1000)
                        if (presenter.isNewNote()) {
                            setTimestampPersistent(date.time / 1000)
                        }
                    }.let {
                        presenter.saveNote(it)
                    }

                    // isSaved is set once saveNote returns, whatever that call did with the note.
                    presenter.isSaved = true
                }
            }

            // In this branch navigation happens after any save or with nothing to save.
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    /**
     * A null or empty list does nothing and keeps the current views; otherwise the layout is
     * cleared and rebuilt in list order.
     */
    fun setNoteItems(elements: List<NoteElement>?) {
        if (!elements.isNullOrEmpty()) {

            notesLayout.removeAllViews()

            // Images are counted only before the first scroll, so for a note with two images the
            // counter goes to 2 and the scroll waits for both load callbacks.
            if (!alreadyScrolled) {
                elements.forEach {
                    if (it.type === NoteElement.Type.IMAGE) ++imagesToLoad
                }
            }

            for (currentElement in elements) {
                when (currentElement.type) {
                    NoteElement.Type.TEXT -> {
                        val noteContent = createEditTextView(currentElement as TextNoteElement)
                        notesLayout.addView(noteContent)
                    }
                    NoteElement.Type.IMAGE -> {
                        val context = requireContext()
                        val imageNoteView = ImageNoteView(context)
                        val imageElement = currentElement as ImageNoteElement
                        // The timestamp tag is what getImageViewWithTag and removeImageView use to
                        // find this view with findViewWithTag.
                        imageNoteView.tag = imageElement.timestamp
                        imageNoteView.layoutParams =
                                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        imageNoteView.setOnClickListener { v ->
                            hideKeyboard()
                            imageNoteView.requestFocus()
                            // Full screen opens only when the drawable is a BitmapDrawable, which
                            // setImageBitmap in onLoadingComplete provides; before that a click
                            // only hides the keyboard and moves focus.
                            val bitmap = (imageNoteView.imageView.drawable as? BitmapDrawable)?.bitmap
                                    ?: return@setOnClickListener
                            Navigation.findNavController(v).navigate(
                                    R.id.to_fragment_fullscreen_image,
                                    FullscreenImageFragment.fullscreenArgs(bitmap),
                                    null,
                                    null
                            )

                        }
                        imageNoteView.overlayView.backgroundTintList =
                                ColorStateList.valueOf(Themer.defaultColor())
                        imageNoteView.progressBar.indeterminateDrawable
                                .setColorFilter(Themer.defaultColor(), PorterDuff.Mode.SRC_ATOP);

                        notesLayout.addView(imageNoteView)
                        // The spinner stays visible until either load callback hides it; both
                        // callbacks decrement the counter and try the initial scroll, so a failed
                        // image does not block it.
                        imageNoteView.progressBar.visibility = View.VISIBLE
                        ImageLoader.load(imageElement.url, imageNoteView.imageView, object : ImageLoader.LoadListener() {
                            override fun onLoadingFailed(e: Exception?) {
                                imageNoteView.progressBar.visibility = View.GONE
                                --imagesToLoad
                                scrollOnInitialLoad()
                            }

                            override fun onLoadingComplete(loadedImage: Drawable?) {
                                imageNoteView.progressBar.visibility = View.GONE
                                --imagesToLoad
                                scrollOnInitialLoad()
                                // The loaded drawable is force-unwrapped and set as a bitmap,
                                // which turns it into the BitmapDrawable the click handler needs.
                                imageNoteView.imageView.setImageBitmap(loadedImage!!.toBitmap())
                            }
                        })

                        imageNoteView.setOnFocusChangeListener { v, hasFocus ->
                            if (hasFocus) {
                                // Focus records this element in presenter.focusedElement, the same
                                // field the text fields set when they gain focus.
                                presenter.focusedElement = currentElement
                            }
                        }
                        // A long press shows the overlay and a translated share/delete popup
                        // anchored at popupMenuAnchor; the overlay hides again on dismiss, and
                        // returning true consumes the long click.
                        imageNoteView.setOnLongClickListener { v ->
                            imageNoteView.overlayView.visibility = View.VISIBLE
                            val popupMenu = PopupMenu(requireContext(), popupMenuAnchor)
                            popupMenu.menu.add(Menu.NONE, MENU_ID_SHARE, Menu.NONE, trHelper.translate(I18N_SHARE))
                            popupMenu.menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, trHelper.translate(I18N_DELETE))
                            popupMenu.setOnMenuItemClickListener { item ->
                                when (item.itemId) {
                                    MENU_ID_DELETE -> {
                                        presenter.removeElement(currentElement, imageNoteView)
                                        return@setOnMenuItemClickListener true
                                    }
                                    MENU_ID_SHARE -> {
                                        shareImage(currentElement as ImageNoteElement)
                                        return@setOnMenuItemClickListener true
                                    }

                                    else -> return@setOnMenuItemClickListener false
                                }
                            }
                            popupMenu.setOnDismissListener {
                                imageNoteView.overlayView.visibility = View.GONE
                            }
                            popupMenu.show()
                            true
                        }
                        // The delete key on a focused image marks the note modified and removes
                        // it; if the layout is then empty, a bottom text field is added so the
                        // note still has an input. Returning false lets the key event go on to
                        // other handlers.
                        imageNoteView.setOnKeyListener { _, keyCode, _ ->
                            if (imageNoteView.hasFocus() && keyCode == KeyEvent.KEYCODE_DEL) {
                                presenter.isModified = true
                                presenter.removeElement(currentElement, imageNoteView)
                                if (notesLayout.childCount == 0) {
                                    createEditTextOnBottom()
                                }
                            }

                            false
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun shareImage(element: ImageNoteElement) {
        val shareHelper = ShareHelper()
        // The url is force-unwrapped, and the current time in milliseconds makes each shared file
        // name distinct; the work runs in the helper's own coroutine scope.
        shareHelper.scope.launch { shareHelper.shareImage(element.url!!, "note_image_${System.currentTimeMillis()}.jpg", this@NoteNavUi) }
    }

    /**
     * Called only from the image load callbacks, so a note without images never scrolls here; post
     * defers the scroll until after layout so fullScroll sees the final heights.
     */
    private fun scrollOnInitialLoad() {
        if (!alreadyScrolled && imagesToLoad == 0) {
            scrollView.post { scrollView.fullScroll(ScrollView.FOCUS_DOWN) }
            alreadyScrolled = true
        }
    }

    /**
     * Bottom text field for the presenter's textElement, with its own id, so it can be told apart
     * from fields made by createEditTextView.
     */
    fun createEditTextOnBottom(): EditText {
        val noteContent = NoteEditText(requireContext()) { hideKeyboard() }
        noteContent.id = R.id.notes_edit_text_bottom
        noteContent.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        noteContent.background = null
        notesLayout.addView(noteContent)

        noteContent.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // presenter.textElement is read each time focus arrives, not captured when the
                // field is created.
                presenter.focusedElement = presenter.textElement
            }
        }

        noteContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Rich mode writes into textElement, which is force-unwrapped, and plain mode
                // writes the whole text into the document content; both mark the note modified.
                if (presenter.allowRichMediaText()) {
                    presenter.isModified = true
                    presenter.textElement!!.text = s.toString()
                } else {
                    presenter.isModified = true
                    presenter.noteDocument.setContent(s.toString())
                }

                // An emptied field is removed only when it is not the only child, so clearing the
                // last remaining field keeps it in place.
                if (TextUtils.isEmpty(s.toString()) && presenter.fragment!!.getChildCount() > 1) {
                    presenter.removeElement(
                            presenter.textElement, noteContent
                    )
                }
            }
        })

        styleEditTextForContrastMode(noteContent)

        return noteContent
    }

    /**
     * Plain field for a single content string: it has no focus listener and no contrast styling,
     * and each change replaces the whole document content.
     */
    @Deprecated("")
    fun setNoteContents(st: String) {
        val content = EditText(requireContext())
        content.id = R.id.notes_edit_text
        content.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        content.setText(st)
        content.background = null

        content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(s: Editable) {
                presenter.isModified = true
                presenter.noteDocument.setContent(s.toString())
            }
        })

        notesLayout.addView(content)
    }

    /**
     * The header is shown, and a click runs every script in onClick in order; a script that throws
     * is reported and the remaining scripts still run.
     */
    fun showNoteParent(st: String, onClick: List<AppScriptInfo>) {
        noteParent.visibility = View.VISIBLE
        noteParent.setOnClickListener {
            for (scriptInfo in onClick) {
                try {
                    ServiceLocator.appScriptsExecutor().executeAppScript(scriptInfo)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
        }
        parentTitle.text = st
        separator.visibility = View.VISIBLE

        // The separator scales horizontally from 0 to 1 around its centre after a 400 ms delay,
        // over 400 ms, and fillAfter keeps it at full width afterwards.
        val anim = ScaleAnimation(
                0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)

        anim.interpolator = DecelerateInterpolator()
        anim.startOffset = 400
        anim.fillAfter = true
        anim.duration = 400
        separator.startAnimation(anim)
    }

    /**
     * Hides the header and separator, undoing showNoteParent without changing its click listener.
     */
    fun removeNoteParent() {
        noteParent.visibility = View.GONE
        separator.visibility = View.GONE
    }

    /**
     * Edits go straight into the given element's text through the captured reference; each field
     * made here gets the same notes_edit_text id.
     */
    private fun createEditTextView(element: TextNoteElement): EditText {
        val content = NoteEditText(requireContext()) { hideKeyboard() }
        content.id = R.id.notes_edit_text
        content.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        content.setText(element.text)
        content.background = null

        content.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(s: Editable) {
                presenter.isModified = true
                element.text = s.toString()
            }
        })

        content.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                presenter.focusedElement = element
            }
        }

        styleEditTextForContrastMode(content)

        return content
    }

    /**
     * In a non-default appearance, text gets Foreground1 and hints get Foreground2, both falling
     * back to white.
     */
    private fun styleEditTextForContrastMode(content: EditText) {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return
        content.setTextColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground1, Color.WHITE)
        )
        content.setHintTextColor(
                contrastModeHelper.getColor(ContrastModeColor.Foreground2, Color.WHITE)
        )
    }

    fun showMediaBar() {
        attachImages.visibility = View.VISIBLE
    }

    fun hideMediaBar() {
        attachImages.visibility = View.GONE
    }

    /**
     * Only the EditText at index 0 gets the translated hint, and every other EditText has its hint
     * cleared; with [image, text] the text field at index 1 shows no hint.
     */
    fun updateHintLabels() {
        for (i in 0 until notesLayout.childCount) {
            val child = notesLayout.getChildAt(i)
            if (child is EditText) {
                (child as EditText).hint = if (i == 0) trHelper.translate(I18N_NOTE_HINT) else null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the debounced listeners, which hold references to this fragment, when its view is
        // destroyed.
        gallery.setOnClickListener(null)
        camera.setOnClickListener(null)
    }

    /**
     * Returns null when no child carries the tag, for example after the image view was removed.
     */
    fun getImageViewWithTag(timestamp: Long): ImageNoteView? {
        return notesLayout.findViewWithTag(timestamp)
    }

    fun removeView(imageNoteView: View) {
        notesLayout.removeView(imageNoteView)
    }

    /**
     * pos must be a valid child index of notesLayout, since no range check happens before the
     * removal.
     */
    fun removeViewAt(pos: Int) {
        notesLayout.removeViewAt(pos)
    }

    fun getChildAt(number: Int): View? {
        return notesLayout.getChildAt(number)
    }

    fun getChildCount(): Int {
        return notesLayout.childCount
    }

    fun isOpenedFromResult(): Boolean {
        return openedFromResult
    }

    fun showKeyboard(view: View) {
        KeyboardUtils.showKeyboard(requireContext(), view)
    }

    /**
     * Does nothing when no child carries the given tag.
     */
    fun removeImageView(timestamp: Long) {
        val view = notesLayout.findViewWithTag<View>(timestamp)
        view?.let { removeView(it) }
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(activity)
    }

    /**
     * Leaves the screen without going through onBackPressed, so nothing is saved or deleted here.
     */
    fun closeView() {
        KeyboardUtils.hideKeyboard(activity)
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Receives the title and item list built in onOptionsItemSelected and hands them to a new
     * ShareHelper.
     */
    fun shareAllNotesItems(shareItems: Map<String, Any>) {
        ShareHelper().shareExternal(this, shareItems)
    }
}
