/*
 * Runs a note editor screen: it keeps an ordered list of text and image note elements whose
 * positions are expected to match the fragment's child views, creates or loads the NoteDocument,
 * and saves it through an app script. Construction picks media bar visibility, then either builds
 * a new document with one empty text element or loads an existing one asynchronously and shows it.
 * Edits change noteElements first and then push the list to the fragment with setNoteItems.
 * filterElements strips empty elements for both removal and saving, and readActions in the
 * companion turns raw parent action maps into AppScriptInfo objects.
 */
package o

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notes.NoteNavUi
import com.prirero.android.notes.model.NoteDocument
import com.prirero.android.notes.model.NoteDocument.ImageNoteElement
import com.prirero.android.notes.model.NoteDocument.NoteElement
import com.prirero.android.notes.model.NoteDocument.TextNoteElement
import com.prirero.android.notes.model.NoteNavDoc
import com.prirero.android.notes.model.NoteParentInfo
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.HashMap
import java.util.LinkedHashMap

class NotePresenter(frg: NoteNavUi, navDoc: NoteNavDoc, view: View) :
    NavHolder<NoteNavDoc, NoteNavUi>(frg, navDoc, view) {

    /**
     * Holds the text element most recently made by createTextElement; each call overwrites it.
     */
    var textElement: TextNoteElement? = null
    /**
     * addImage reads this to choose where an image goes; when it is null or not in noteElements,
     * the image is appended at the end.
     */
    var focusedElement: NoteElement? = null
    /**
     * showNote replaces this with the document's own list, so after loading, edits change the
     * document's elements directly.
     */
    var noteElements: MutableList<NoteElement> = mutableListOf()
    /**
     * For an existing note this is set only when the asynchronous load finishes, so filterElements
     * or saveNote called earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var noteDocument: NoteDocument

    // Set once the note content has been changed by the user.
    var isModified: Boolean = false
    /**
     * When true, isNewNote returns false even if the nav doc still has no docId.
     */
    var isSaved: Boolean = false

    override fun holder(): NavHolder.Holder? = null

    init {
        if (allowRichMediaText()) {
            fragment!!.showMediaBar()
        } else {
            fragment!!.hideMediaBar()
        }

        if (isNewNote()) {
            fragment!!.removeNoteParent()
            // The parent id is copied from the nav doc so a new note keeps its parent link.
            noteDocument = NoteDocument().apply { setParentDocId(this@NotePresenter.navDoc!!.parentDocId) }
            // One empty text element gives the user somewhere to type; updateHints then adds no
            // second edit text, because the list now ends in text.
            insertElement(null, createTextElement())
            fragment!!.createEditTextOnBottom()
            updateHints()
        } else {
            // The load runs in the view lifecycle scope; if there is no loader or no document,
            // noteDocument stays uninitialised and nothing is shown.
            fragment!!.viewLifecycleOwner.lifecycleScope.launch {
                val loader = this@NotePresenter.navDoc!!.sourceLoader ?: return@launch
                val document = loader.load<NoteDocument>()?.firstOrNull()
                if (document != null) {
                    noteDocument = document
                    showNote()
                }
            }
        }
        // bind runs straight away, before an asynchronous load has finished.
        bind()
    }

    private fun createTextElement(): TextNoteElement {
        textElement = TextNoteElement().apply { type = NoteElement.Type.TEXT }
        return textElement!!
    }

    fun isNewNote(): Boolean {
        return navDoc!!.docId == null && !isSaved
    }

    private fun updateHints() {
        if (allowRichMediaText()) {
            // A trailing edit text is added only when the list is empty or ends with an image, so
            // the user can always type after the last image.
            if (noteElements.isEmpty() || noteElements[noteElements.size - 1].type == NoteElement.Type.IMAGE) {
                fragment!!.createEditTextOnBottom()
            }
        }
        fragment!!.updateHintLabels()
    }

    /**
     * For example, with [T0, I1, T2], removing I1 focuses child 0; since T2 is now at index 1 and
     * is text, its text is appended to T0 after a newline, T2 and its view are removed, and the
     * result is [T0].
     */
    fun removeElement(element: NoteElement?, view: View?) {
        val index = noteElements.indexOf(element)
        if (index != -1) {
            noteElements.remove(element)
            fragment!!.removeView(view!!)
            if (index > 0) {
                val child = fragment!!.getChildAt(index - 1)
                child!!.requestFocus()
                if (child is EditText) {
                    // Merge the following text element into the previous edit text
                    if (index < noteElements.size && noteElements[index].type == NoteElement.Type.TEXT) {
                        val deleteTextItem = noteElements[index]
                        val text = (deleteTextItem as TextNoteElement).text
                        child.text = child.text.append("\n").append(text ?: "")
                        noteElements.remove(deleteTextItem)
                        fragment!!.removeViewAt(index)
                    }
                    // The cursor goes to the end of the merged text, where the removed element
                    // used to be.
                    child.setSelection(child.text.length)
                }
            } else {
                // With index 0 removed, the new first child takes focus; an edit text is created
                // only when no child views remain.
                if (fragment!!.getChildCount() > 0) {
                    fragment!!.getChildAt(index)!!.requestFocus()
                } else if (noteElements.isNotEmpty() && noteElements[0].type == NoteElement.Type.TEXT) {
                    fragment!!.getChildAt(0)!!.requestFocus()
                } else {
                    fragment!!.createEditTextOnBottom()
                }
            }
            // Filtering may drop empty elements, and only then is the whole view list rebuilt.
            val countBeforeFilter = noteElements.size
            filterElements(noteElements)
            if (noteElements.size != countBeforeFilter) {
                fragment!!.setNoteItems(noteElements)
            }
            updateHints()
            isModified = true
        }
    }

    @Throws(IOException::class)
    fun saveNote(document: NoteDocument) {
        // The stored document's elements are filtered in place, not those of the document passed
        // in; a null element list means nothing is saved when rich media is on.
        val elements = noteDocument.noteElements
        if (!filterElements(elements ?: mutableListOf())) {
            return
        }
        // With no save action configured, the call returns without saving or throwing.
        val save: AppScriptInfo? = navDoc!!.actions.save
        save?.apply {
            try {
                // Jackson converts the document into a map that becomes the "note" parameter; any
                // failure here or in the script is rethrown as IOException.
                val noteParams = ObjectMapperFactory.getObjectMapper()
                    .convertValue(document, Map::class.java) as Map<String, Any>
                params = mapOf("note" to noteParams)
                ServiceLocator.appScriptsExecutor().executeAppScript(this)
            } catch (e: Throwable) {
                throw IOException("Unable to save note: js is failed.", e)
            }
        }
    }

    // Drops empty text and image elements; returns whether anything is left to save.
    private fun filterElements(list: MutableList<NoteElement>): Boolean {
        // In plain text mode nothing is filtered and saving always goes ahead.
        if (!allowRichMediaText()) {
            return true
        }
        // The null check reads the document's list, not the list argument.
        if (noteDocument.noteElements == null || list.size == 0) {
            return false
        }
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val element = iterator.next()
            when (element.type) {
                NoteElement.Type.TEXT -> {
                    element as TextNoteElement
                    if (TextUtils.isEmpty(element.text)) {
                        iterator.remove()
                    }
                }
                NoteElement.Type.IMAGE -> {
                    element as ImageNoteElement
                    if (TextUtils.isEmpty(element.url)) {
                        iterator.remove()
                    }
                }
                else -> iterator.remove()
            }
        }
        return list.isNotEmpty()
    }

    /**
     * The URI serves as both the url and the data; the timestamp in seconds is what
     * removeLastImage uses to find the image's view by tag.
     */
    fun addImage(imageUri: Uri) {
        val image = ImageNoteElement()
        image.url = imageUri.toString()
        image.type = NoteElement.Type.IMAGE
        image.timestamp = System.currentTimeMillis() / 1000
        val imageData = HashMap<String, Any>()
        imageData["content_type"] = "image/jpeg"
        imageData["data"] = imageUri.toString()
        image.imageData = imageData

        if (focusedElement != null && noteElements.indexOf(focusedElement) != -1) {
            val index = noteElements.indexOf(focusedElement)
            val childAt = noteElements.indexOf(focusedElement!!).let {
                if (it == -1) {
                    null
                } else {
                    fragment!!.getChildAt(it)
                }
            }
            if (childAt is EditText) {
                val currentElementEditText = childAt
                val currentElement = noteElements[index]

                val text = currentElementEditText.text.toString()
                val selectionStart = currentElementEditText.selectionStart

                // With the cursor at the start, an empty text element is replaced by the image
                // followed by a new trailing text element; otherwise the image goes before the
                // text.
                if (selectionStart == 0) {
                    if (text.isEmpty()) {
                        removeElement(currentElement, currentElementEditText)
                        insertElement(index, image)
                        // A fresh text element is appended at the end.
                        insertElement(null, createTextElement())
                    } else {
                        insertElement(index, image)
                    }
                } else if (currentElementEditText.selectionStart == text.length) {
                    currentElementEditText.setText("$text ")

                    insertElement(index + 1, image)
                    insertElement(null, createTextElement())
                } else {
                    // Split the text at the cursor and put the image in between
                    val tHead = text.substring(0, selectionStart).trimEnd()
                    val tFoot = text.substring(selectionStart).trimStart()

                    (focusedElement as TextNoteElement).text = "$tHead "

                    insertElement(index + 1, image)
                    val element = createTextElement()
                    element.text = tFoot
                    insertElement(index + 2, element)
                }
            }
        } else {
            // With no focused element, the image and a new text element are appended at the end.
            insertElement(null, image)
            insertElement(null, createTextElement())
        }
        // The whole list is pushed again, because the insertions above touch only the model.
        fragment!!.setNoteItems(noteElements)
        updateHints()
        isModified = true
    }

    private fun insertElement(index: Int?, noteElement: NoteElement) {
        if (index != null) {
            noteElements.add(index, noteElement)
        } else {
            noteElements.add(noteElement)
        }
    }

    fun allowRichMediaText(): Boolean {
        val features = navDoc!!.features
        // A missing key gives false; only a stored Boolean true turns rich media on.
        return features["allow_rich_media_text"] as Boolean? == true
    }

    fun showDefaultKeyboard() {
        fragment!!.run {
            if (getChildCount() > 0) {
                var view = getChildAt(getChildCount() - 1)
                // requestFocus yields null only when the last child is not an EditText, and then a
                // new edit text is created at the bottom to receive the keyboard.
                if ((view as? EditText)?.requestFocus() == null) {
                    view = createEditTextOnBottom()
                }
                showKeyboard(view)
            }
        }
    }

    private fun lastImageElement(): ImageNoteElement? {
        // The list is scanned from the end, so the most recently placed image is found first.
        for (i in noteElements.size - 1 downTo 0) {
            val it = noteElements[i]
            if (it is ImageNoteElement) {
                return it
            }
        }
        return null
    }

    private fun showNote() {
        // Views are filled only while the fragment is active, but the parent lookup below runs
        // either way.
        if (fragment!!.isActive) {
            if (allowRichMediaText()) {
                noteElements = noteDocument.noteElements ?: mutableListOf()
                fragment!!.setNoteItems(noteElements)
                // A loaded note ending in an image, or with no elements, gets a trailing text
                // element and edit text.
                if (noteElements.isEmpty() || noteElements[noteElements.size - 1].type == NoteElement.Type.IMAGE) {
                    fragment!!.createEditTextOnBottom()
                    insertElement(null, createTextElement())
                }
            } else {
                fragment!!.setNoteContents(noteDocument.getContent().orEmpty())
            }
        }
        // When a parent id exists and a parent action is set, that action runs with the id as its
        // "id" parameter; otherwise the parent display is removed.
        if (!TextUtils.isEmpty(noteDocument.getParentDocId())) {
            if (navDoc!!.actions.parent != null) {
                val parent: AppScriptInfo = navDoc.actions.parent
                val params = LinkedHashMap<String, Any>()
                val parentDocId: String = noteDocument.getParentDocId()!!
                params["id"] = parentDocId
                parent.params = params
                fragment!!.viewLifecycleOwner.lifecycleScope.launch {
                    ServiceLocator.appScriptsExecutor().executeAppScript(parent)
                }
            } else {
                fragment!!.removeNoteParent()
            }
        } else {
            fragment!!.removeNoteParent()
        }
        updateHints()
        showDefaultKeyboard()
    }

    fun removeLastImage() {
        val imageNoteElement = lastImageElement()
        imageNoteElement?.let {
            // If no view carries the image's timestamp tag, nothing is removed.
            fragment!!.getImageViewWithTag(it.timestamp)?.let { imageView ->
                removeElement(it, imageView)
            }
        }
    }

    companion object {
        @JvmStatic
        fun readActions(info: NoteParentInfo) {
            for (any in info.actionsData) {
                val actionData: MutableMap<String, Any?> = any as MutableMap<String, Any?>
                if (actionData["method"] != null && (actionData["method"] as String).equals(
                        "runscript",
                        ignoreCase = true
                    )
                ) {
                    if (actionData["params"] != null) {
                        val paramsMap: HashMap<String, Any?> =
                            actionData["params"] as HashMap<String, Any?>
                        if (paramsMap["params"] as HashMap<*, *>? == null) {
                            val hashMap = actionData["params"] as HashMap<String, Any?>?
                            hashMap!!["params"] = HashMap<String, Any?>()
                        }
                    }
                    info.actions.add(
                        ObjectMapperFactory.getObjectMapper().convertValue(
                            actionData["params"],
                            AppScriptInfo::class.java
                        )
                    )
                } else {
                    if (actionData["params"] == null) {
                        actionData["params"] = HashMap<String, Any?>()
                    }
                }
            }
        }
    }
}
