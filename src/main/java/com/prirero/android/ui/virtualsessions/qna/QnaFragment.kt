/*
 * Shows the question-and-answer list for one live stream, backed by a VirtualSessionViewModel that
 * is shared across the activity and keyed by the stream id. onCreate resolves the id and the view
 * model. onViewCreated binds the view, sets up the list, the empty text and the answering-now
 * panel, applies contrast colours, and then starts observing. For streamless sessions the
 * highlighted question is removed from the list and shown in an animated answering-now panel at
 * the top. The binding exists only between onViewCreated and onDestroyView, and the observers use
 * viewLifecycleOwner so they stop with the view.
 */
package com.prirero.android.ui.virtualsessions.qna

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.databinding.FragmentQnaBinding
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.ui.virtualsessions.model.Question
import com.prirero.android.ui.virtualsessions.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import common.AvatarDrawables
import common.VirtualSessionViewModel
import o.QnaAdapter
import o.TemplateRenderer
import o.ServiceLocator
import java.text.DateFormat
import java.util.Date

class QnaFragment : Fragment(R.layout.fragment_qna) {

    companion object {
        const val QNA_EMPTY_KEY = "qna.empty"

        const val LIVE_STREAM_ID_KEY = "QnaFragment.LIVE_STREAM_ID_KEY"

        /**
         * Storing the id in the arguments bundle lets the fragment manager restore it when it
         * recreates the fragment.
         */
        fun newInstance(liveStreamId: String) =
            QnaFragment().apply {
                arguments = bundleOf(LIVE_STREAM_ID_KEY to liveStreamId)
            }
    }

    private var _binding: FragmentQnaBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: FragmentQnaBinding
        get() = _binding!!

    private lateinit var viewModel: VirtualSessionViewModel
    /**
     * This is a fragment field, so it outlives each view and is reattached when the view is
     * recreated.
     */
    private val adapter by lazy { QnaAdapter() }
    private val contrastModeHelper = ServiceLocator.contrastModeHelper()
    private lateinit var liveStreamId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is read from saved state first, then from the arguments, and otherwise becomes an
        // empty string, so it is never null.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY) ?: arguments?.getString(LIVE_STREAM_ID_KEY).orEmpty()
        // The view model is scoped to the activity and stored under the stream id as its key.
        // Fragments for the same stream share one instance, while different streams get separate
        // ones.
        viewModel = ViewModelProvider(requireActivity(), VirtualSessionViewModel.Factory(liveStreamId)).get(liveStreamId, VirtualSessionViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentQnaBinding.bind(view)
        initUI()
        themeUIForContrastMode()
        subscribe()
    }

    private fun initUI() = with(binding) {
        recyclerView.adapter = adapter
        emptyView.text = generateEmptyViewText(ServiceLocator.eventRepository().activeEvent)

        // The divider is added only when none is present, so running setup again on the same
        // RecyclerView does not stack dividers.
        if (binding.recyclerView.itemDecorationCount == 0) {
            val dividerDecoration = DividerItemDecoration(requireContext(), LinearLayout.VERTICAL).apply {
                ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_agenda)?.let {
                    setDrawable(it)
                }
            }
            recyclerView.addItemDecoration(dividerDecoration)
        }

        val answeringNowBinding = answeringNow
        answeringNowBinding.apply {
            // 8dp, truncated to whole pixels
            root.elevation = (Resources.getSystem().displayMetrics.density * 8f).toInt().toFloat()
            answeringNowText.isVisible = true
            answeringNowText.text = ServiceLocator.translator().translate("qna.answering_now")

            val theme = ThemeHelper.getInstance()
            val contrastModeHelper = ServiceLocator.contrastModeHelper()
            // Any appearance other than Default counts as contrast mode.
            val isContrastMode = contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default
            // Jackson's path() returns a missing node instead of null, so the chained lookups
            // below do not throw when a key is absent.
            val navigationBarTheme = theme.theme.getDefault().path("navigation_bar")

            val pillBackgroundColor = if (isContrastMode) {
                contrastModeHelper.getColor(ContrastModeColor.Background3, Color.WHITE)
            } else {
                theme.colorOrDefault(navigationBarTheme.path("background_color").asText(), Color.WHITE)
            }
            answeringNowText.backgroundTintList = ColorStateList.valueOf(pillBackgroundColor)

            val pillTextColor = if (isContrastMode) {
                contrastModeHelper.getColor(ContrastModeColor.Primary, Color.BLACK)
            } else {
                theme.colorOrDefault(navigationBarTheme.path("title").path("font_color").asText(), Color.WHITE)
            }
            answeringNowText.setTextColor(pillTextColor)

            // check theme / contrast and set proper colours on questions
            if (isContrastMode) {
                answeringNow.root.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2))
                answeringNow.participantName.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                answeringNow.questionText.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
                answeringNow.questionTime.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground2))
            }
        }
    }

    private fun themeUIForContrastMode() {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default)
            return

        // Only the empty-state text colour changes here; the list and panel colours are handled in
        // initUI.
        binding.emptyView.setTextColor(contrastModeHelper.getColor(ContrastModeColor.Foreground1))
    }

    private fun generateEmptyViewText(event: PrireRoEvent): String {
        val emptyViewText = ServiceLocator.translator().translate(QNA_EMPTY_KEY)
        val objectMapper = ObjectMapperFactory.getObjectMapper()
        // The event user is converted to a map so that its properties can fill placeholders in the
        // translated empty-state template.
        val eventUserProps = objectMapper.convertValue<Map<String, Any?>>(event.user, object : TypeReference<Map<String, Any?>>() {})
        return TemplateRenderer.render(emptyViewText, eventUserProps)
    }

    private fun subscribe() {
        viewModel.questions.observe(viewLifecycleOwner) { questions ->
            binding.recyclerView.isVisible = questions.isNotEmpty()
            binding.emptyView.isVisible = questions.isEmpty()
            // The visibility checks above use the unfiltered list.
            var mapped = questions
            // The provider is read from the current sessionData value; if that value is not yet
            // set, no filtering happens.
            if (VirtualSession.Provider.STREAMLESS == viewModel.sessionData.value?.provider) {
                // In streamless sessions the highlighted question appears in the answering-now
                // panel, so it is left out of the list.
                mapped = questions.filter { it.status != Question.Status.highlighted }
            }
            adapter.submitList(mapped)
        }

        // The answering now view is only shown for streamless sessions
        viewModel.highlightedQuestion.observe(viewLifecycleOwner) { question ->

            var show = false
            val answeringNowBinding = binding.answeringNow

            // The panel slides in from the top while its bounds animate together with the list's
            // bounds, all running at the same time.
            val animation = TransitionSet()
                .addTransition(Slide(Gravity.TOP))
                .addTransition(ChangeBounds())
            val viewAnimation = animation.setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTarget(answeringNowBinding.root)
            val questionAnimation = ChangeBounds().addTarget(binding.recyclerView)

            TransitionSet().addTransition(viewAnimation)
                .addTransition(questionAnimation)
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .also {
                    // This must run before the visibility change below, because
                    // beginDelayedTransition animates layout changes made after the call.
                    TransitionManager.beginDelayedTransition(binding.root, it)
                }

            if (question != null) {
                if (VirtualSession.Provider.STREAMLESS == viewModel.sessionData.value?.provider) {
                    show = true
                    answeringNowBinding.apply {
                        participantImage.background = AvatarDrawables.create(question)
                        participantName.text = question.participant ?: ServiceLocator.translator().translate("qna.input.anonymous")
                        questionText.text = question.question
                        // The sent value is multiplied by 1000 to turn seconds into milliseconds
                        // for Date; for example, 90 becomes 90000 ms. The result is formatted in
                        // the device's default locale.
                        questionTime.text = Date(question.sent * 1000).let {
                            DateFormat.getDateTimeInstance().format(it)
                        }
                    }
                }
            }

            // The panel is hidden when there is no highlighted question or when the session is not
            // streamless.
            answeringNowBinding.root.isVisible = show
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter stops the longer-lived adapter from keeping a reference to the
        // destroyed view.
        binding.recyclerView.adapter = null
        _binding = null
    }
}
