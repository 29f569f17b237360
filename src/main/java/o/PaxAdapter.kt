/*
 * Shows video call participants as rows with a photo and a name, where each participant is a pair
 * of id and name. Binding builds a photo URL from the active event and the participant id, then
 * loads it. If loading fails, the row shows toSafeName of the name instead. Tapping the active
 * event's own participant opens a document, and tapping any other opens a profile menu. Both
 * actions are launched in the view model's scope.
 */
package o

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.prirero.android.databinding.RowVideoCallPaxBinding
import com.tevapharm.tevameetings.R

class PaxAdapter private constructor(
    private val viewModel: VideoCallParticipantsViewModel,
    private val coordinator: VideoCallCoordinator
) : ListAdapter<Pair<String, String>, RecyclerView.ViewHolder>(PaxDiffCallback()) {

    constructor(viewModel: VideoCallParticipantsViewModel) : this(viewModel, ServiceLocator.videoCallCoordinator())

    init {
        // Stable ids come from getItemId, which hashes each participant id string.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)

        // The cast holds because onCreateViewHolder only returns PaxViewHolder.
        val viewHolder = holder as PaxViewHolder

        // The listener is set again on every bind, so a recycled row acts on its current pair.
        viewHolder.binding.root.setOnClickListener { view -> onItemClick(data, view) }

        // Initials are shown only when the photo fails to load
        viewHolder.binding.paxNameImg.visibility = View.INVISIBLE

        val nodeUrl = viewModel.repository.activeEvent.nodeUrl
        val eid = viewModel.repository.activeEvent.eid
        // For participant id p42, the media id is p42-photo.
        val mediaId = data.first + "-photo"
        val photoUrl = try {
            // The media URL builder is looked up and called through reflection
            (ClassProvider.loadClass(
                SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1,
                31 - TextUtils.indexOf("", '0', 0),
                (Process.getElapsedCpuTime().compareTo(0L) - 1).toChar()
            ) as Class<*>)
                .getMethod(
                    "RemoteActionCompatParcelizer",
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java
                )
                .invoke(null, nodeUrl, eid, mediaId, "photo") as String
        } catch (e: Throwable) {
            // Reflective calls wrap any thrown exception, so the cause is rethrown to surface the
            // real failure. Binding then stops rather than showing a row without a photo URL.
            throw e.cause ?: e
        }
        ImageLoader.load(
            url = photoUrl,
            imageView = viewHolder.binding.paxImg,
            listener = object : ImageLoader.LoadListener() {
                override fun onLoadingFailed(exception: Exception?) {
                    super.onLoadingFailed(exception)

                    // Each bind resets this view to INVISIBLE, so a recycled row does not keep the
                    // text from an earlier failure.
                    viewHolder.binding.paxNameImg.visibility = View.VISIBLE
                    viewHolder.binding.paxNameImg.text = VideoCallCoordinator.toSafeName(data.second)
                }
            })
        viewHolder.binding.paxName.text = data.second
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_video_call_pax, parent, false)
        return PaxViewHolder(v)
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).first.hashCode().toLong()
    }

    private fun onItemClick(data: Pair<String, String>, view: View) {
        // Data is a Pair of pid's to names
        val pid = data.first
        val fullName = data.second

        if (viewModel.repository.activeEvent.pid == pid) {
            viewModel.viewModelScope.launch {
                viewModel.openDocument(pid)
            }
            return
        }

        // Show pax options
        viewModel.viewModelScope.launch {
            // The menu lambda is built and invoked at once inside the coroutine.
            ShowProfileMenuLambda(viewModel, pid, fullName, view)()
        }
    }

    inner class PaxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = RowVideoCallPaxBinding.bind(itemView)
    }
}
