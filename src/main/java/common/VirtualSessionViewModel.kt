package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.virtualsessions.model.InitialState
import com.prirero.android.ui.virtualsessions.model.Interaction
import com.prirero.android.ui.virtualsessions.model.Participant
import com.prirero.android.ui.virtualsessions.model.Poll
import com.prirero.android.ui.virtualsessions.model.PollExecution
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.EventRepository
import o.LiveQuestionsRequest
import o.LiveStreamStatusCall
import o.PollLiveStreamRequest
import o.ServiceLocator
import o.SingleEventLiveData
import o.StartWatchingCall
import o.initialStateQuery
import o.questionsQuery

/**
 * The state of one live stream, shared by the screens of its activity (the session, its Q&A and
 * viewers tabs, the full-screen player and the poll dialog): the session, its interactions,
 * questions, viewers and poll, loaded from the event's node and refreshed while polling.
 */
class VirtualSessionViewModel(
    private val liveStreamId: String,
    private val repository: EventRepository = ServiceLocator.eventRepository()
) : ViewModel() {

    val sessionData = MutableLiveData<VirtualSession>()
    val interactions = MutableLiveData<Interaction>()
    val questions = MutableLiveData<List<Question>>()
    val highlightedQuestion = MutableLiveData<Question?>()
    val viewers = MutableLiveData<List<Participant>>()
    val polls = MutableLiveData<Poll?>()
    val countdownHidden = MutableLiveData<Boolean>()

    /** A poll that was shown has ended. */
    val pollingClosed = SingleEventLiveData<Unit>()

    /** The session has finished while it was watched. */
    val finishEvents = SingleEventLiveData<Unit>()

    /** The screen is asked to go to picture-in-picture. */
    val enterPipEvents = SingleEventLiveData<Unit>()

    /** A short message for the viewer: why a question could not be asked. */
    val prefill = SingleEventLiveData<String>()

    /** The viewer has asked for sound. */
    var isUnmuted = false

    private var pollingJob: Job? = null

    init {
        viewModelScope.launch {
            // The viewer is counted first, so the state loaded next shows them among the viewers.
            StartWatchingCall(repository, liveStreamId)().let { if (it is NetworkResult.Success) interactions.value = it.data as Interaction }
            refresh()
        }
    }

    /**
     * Reloads the session and its interactions every POLL_INTERVAL_MILLIS from now on; a second
     * call while polling does nothing.
     */
    fun startPolling() {
        if (pollingJob?.isActive == true) return
        pollingJob = viewModelScope.launch {
            while (true) {
                delay(POLL_INTERVAL_MILLIS)
                refresh()
            }
        }
    }

    private suspend fun refresh() {
        val session = LiveStreamStatusCall(repository, liveStreamId)()
        if (session is NetworkResult.Success) setSession(session.data as VirtualSession)
        val state = initialStateQuery(repository, liveStreamId)
        if (state is NetworkResult.Success) setState(state.data as InitialState)
    }

    private fun setSession(session: VirtualSession) {
        val wasFinished = sessionData.value?.isFinished
        sessionData.value = session
        countdownHidden.value = session.isLive || session.isPublished
        if (wasFinished == false && session.isFinished) finishEvents.value = Unit
    }

    private fun setState(state: InitialState) {
        interactions.value = Interaction(state.viewers, state.reactions)
        viewers.value = state.viewers?.participants.orEmpty()
        state.questions?.let { setQuestions(it) }
        val hadPoll = polls.value?.pollExecution != null
        if (state.poll?.pollExecution != null) {
            polls.value = state.poll
        } else if (hadPoll) {
            polls.value = null
            pollingClosed.value = Unit
        }
    }

    private fun setQuestions(list: List<Question>) {
        questions.value = list
        highlightedQuestion.value = list.lastOrNull { it.status == Question.Status.highlighted }
    }

    /**
     * Asks the question, then shows the questions again with it; a failure is told to the viewer.
     */
    suspend fun sendQuestion(text: String, anonymous: Boolean) {
        val sent = LiveQuestionsRequest(repository, liveStreamId, text, anonymous)()
        if (sent is NetworkResult.Error) {
            prefill.value = sent.exception.message ?: text
            return
        }
        @Suppress("UNCHECKED_CAST")
        val list = questionsQuery(repository, liveStreamId)
        if (list is NetworkResult.Success) setQuestions(list.data as List<Question>)
    }

    /**
     * Sends the viewer's answer to the poll on screen and shows the poll as it stands after it.
     */
    suspend fun answerPoll(answerId: String) {
        val poll = polls.value?.pollExecution ?: return
        val result = PollLiveStreamRequest(repository, liveStreamId, poll.pollId, answerId).execute()
        if (result is NetworkResult.Success) {
            val execution = result.data as PollExecution
            polls.value = Poll(execution, answerId, execution.answers.associate { it.id to (it.votes ?: 0) })
        }
    }

    /**
     * Opens the profile of a participant who watches.
     */
    fun selectParticipant(participant: Participant) {
        ServiceLocator.appScriptsExecutor().executeAppScript(AppScriptInfo("actions/open-document", mapOf("id" to participant.pid)))
    }

    override fun onCleared() {
        // Tells the node this viewer has left.
        repository.startLiveStreamSync(liveStreamId)
    }

    class Factory(private val liveStreamId: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = VirtualSessionViewModel(liveStreamId) as T
    }

    companion object {
        const val POLL_INTERVAL_MILLIS = 10_000L
    }
}
