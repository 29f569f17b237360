package common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.navdoc.MessageNavDoc
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import o.ConversationViewModel
import o.ServiceLocator
import o.SingleEventLiveData
import java.util.UUID

/**
 * Sends the first message of a new conversation through the doc's send script, and tells the
 * screen when it goes out, when it has gone, or why it failed.
 */
class NewMessageViewModel(private val navDoc: MessageNavDoc) : ViewModel() {

    val error = SingleEventLiveData<Throwable>()
    val messageDispatching = SingleEventLiveData<Unit>()
    val messageDispatched = SingleEventLiveData<Unit>()

    /**
     * participants maps each pid, the sender's first, to the name shown for it.
     */
    fun sendMessage(text: String, participants: Map<String, String>) {
        messageDispatching.value = Unit
        val message = ConversationViewModel.createMessage(UUID.randomUUID().toString(), text, participants, ROOT)
        val sendButton = navDoc.actions.sendButton
        sendButton.params = mapOf("message" to message, "brand_new" to true, "version" to 4)
        viewModelScope.launch {
            ServiceLocator.appScriptsExecutor().executeAppScriptFlow<Map<String, Any>>(sendButton)
                .catch { error.value = it }
                .collect { messageDispatched.value = Unit }
        }
    }

    class Factory(private val navDoc: MessageNavDoc) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NewMessageViewModel(navDoc) as T
    }

    companion object {
        private const val ROOT = "root"
    }
}
