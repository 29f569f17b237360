package com.prirero.android.modules.meeting

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.modules.meeting.data.MeetingContent
import com.prirero.android.modules.meeting.data.MeetingParticipant
import com.tevapharm.tevameetings.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import com.makeramen.roundedimageview.RoundedImageView
import o.MainApplication
import o.AvatarRow
import o.BitmapUtils
import o.ImageLoader

import org.joda.time.DateTime

class MeetingBlockCreator : NewBlockCreator<MeetingContent, MeetingBlockCreator.ViewHolder>() {

    /**
     * Method to setup views and apply states
     */
    override fun setupBlockView(): MeetingBlockCreator {

        super.setupBlockView()

        val context = MainApplication.instance

        with(viewHolder) {
            titleView!!.text = blockContent.titleText
            // updateStatusImage later tints this circle with the status colour.
            statusImage.background = context.resources.getDrawable(R.drawable.circle, null)
            blockViewGroup.findViewById<LinearLayout>(R.id.locationLinearLayout)
                .bindLabel(blockContent.location, R.id.locationTextView)
            blockViewGroup.findViewById<LinearLayout>(R.id.dateLinearLayout)
                .bindLabel(getDateFormatted(blockContent), R.id.dateTextView)
            blockViewGroup.findViewById<LinearLayout>(R.id.timeLinearLayout)
                .bindLabel(getStartAndEndTimeFormatted(blockContent), R.id.timeTextView)
        }

        // Matching ignores case, so "YES" maps to YES. A missing or unrecognised status falls back
        // to UNKNOWN.
        val status = blockContent.status.let { status ->
            MeetingStatusType.values().firstOrNull { MeetingStatusType.typeValue(it).equals(status, ignoreCase = true) }
                ?: MeetingStatusType.UNKNOWN
        }

        updateStatusImage(status)

        // Each setup builds a new row. updateParticipantsContainerLayout swaps it in for any
        // earlier one.
        AvatarRow(context)
            .let { avatarRow ->
                addParticipantsAvatar(avatarRow, blockContent.participants)
            }
        return this
    }

    fun updateStatusImage(meetingStatusType: MeetingStatusType) {
        when (meetingStatusType) {
            MeetingStatusType.YES -> {
                setBackgroundTintAndImageDrawable(R.color.colorGreen, R.drawable.ic_check)
            }
            MeetingStatusType.NO -> {
                setBackgroundTintAndImageDrawable(R.color.colorRed, R.drawable.ic_cross)
            }
            MeetingStatusType.MAYBE -> {
                setBackgroundTintAndImageDrawable(R.color.colorGreyHard, R.drawable.ic_question_mark)
            }
            else -> {
                setBackgroundTintAndImageDrawable(R.color.colorGreyHard, R.drawable.ic_question_mark)
            }
        }
    }

    /**
     * Method to update status image with correct tint and drawable
     */
    fun setBackgroundTintAndImageDrawable(
        @ColorRes backgroundColor: Int,
        @DrawableRes drawableRes: Int
    ) {

        val context = MainApplication.instance

        with(viewHolder) {
            statusImage?.backgroundTintList = ColorStateList.valueOf(context.resources.getColor(backgroundColor))
            statusImage?.setImageDrawable(context.resources.getDrawable(drawableRes, null))
        }
    }

    /**
     *  Method to format start and end time of the meeting
     *  Note:If startTime and endTime > 0 return formatted timestamp otherwise return null
     */
    fun getStartAndEndTimeFormatted(blockContent: MeetingContent): String? {
        // Times are in epoch seconds. A zero or negative start or end gives null, which hides the
        // time label. Hours come from DateTime in the default time zone; 09:05 to 10:30 reads
        // "09:05 - 10:30".
        return takeIf { blockContent.startTime > 0 && blockContent.endTime > 0 }?.run {
            val startTimeDate = DateTime(TimeUnit.SECONDS.toMillis(blockContent.startTime))
            val endTimeDate = DateTime(TimeUnit.SECONDS.toMillis(blockContent.endTime))
            "${formatTime(startTimeDate.hourOfDay, startTimeDate.minuteOfHour)} - " +
                "${formatTime(endTimeDate.hourOfDay, endTimeDate.minuteOfHour)}"
        }
    }

    /**
     * Method to format the meeting date
     *  Note:If startTime > 0 return formatted date otherwise return null
     */
    fun getDateFormatted(blockContent: MeetingContent): String? {
        // Uses the long date style of the default locale. A start time of zero or less gives null,
        // which hides the date label.
        return takeIf { blockContent.startTime > 0 }?.run {
            SimpleDateFormat.getDateInstance(java.text.DateFormat.LONG)
                .format(Date(TimeUnit.SECONDS.toMillis(blockContent.startTime)))
        }
    }

    /**
     *  Format hours and minutes of  meeting
     *  @param hours hours of selected meeting
     *  @param minutes minutes of selected meeting
     *  @return String formatted hours and minutes
     */
    fun formatTime(hours: Int, minutes: Int): String =
        "%02d:%02d".format(hours, minutes)

    /**
     * Method to add meeting participants inside the participants row view
     */
    fun addParticipantsAvatar(
        participantsRowView: AvatarRow,
        participants: List<MeetingParticipant>
    ) {
        // A blank image URL adds initials at once. Other participants load asynchronously, so
        // their avatars join the row later and possibly out of list order.
        for (participant in participants) {
            when {
                participant.imageUrl.isBlank() -> participantsRowView.addInitials(getNameAndLastNameInitials(participant))
                else -> ImageLoader.loadDrawable(
                    participant.imageUrl,
                    participantsRowView.context,
                    Int.MIN_VALUE,
                    Int.MIN_VALUE,
                    AvatarLoadListener(participantsRowView, participant)
                )
            }
        }
        // The row is attached before pending image loads finish; their listeners add avatars to it
        // once it is shown.
        updateParticipantsContainerLayout(participantsRowView)
    }

    /**
     * Method to update participants container layout
     */
    fun updateParticipantsContainerLayout(participantsRowView: AvatarRow) {
        // Clearing first keeps a repeated setup from stacking several rows.
        viewHolder.participantsContainer?.removeAllViews()
        viewHolder.participantsContainer?.addView(participantsRowView)
    }

    /**
     * Method to return String representation of meeting uppercase start name and last name initials
     * Note: Return name and lastname initials if not blank or full name initial if not blank otherwise return '?'
     */
    fun getNameAndLastNameInitials(participant: MeetingParticipant): String {
        return with(participant) {
            when {
                // Name "ann" with last name "lee" gives "AL". Otherwise full name "bob" gives "B".
                // With neither, the result is "?".
                name.isNotBlank() && lastName.isNotBlank() -> """${name[0].uppercaseChar()}${lastName[0].uppercaseChar()}"""
                fullName.isNotBlank() -> fullName[0].uppercaseChar().toString()
                else -> "?"
            }
        }
    }

    /**
     * Method to apply theme
     */
    override fun themeBlockView(): MeetingBlockCreator {
        Themer.applyTextView("title", viewHolder.titleView!!, blockDirectives, ContrastModeColor.Foreground1)
        Themer.applyView(viewHolder.blockView, blockDirectives, ContrastModeColor.Background3)
        return this
    }

    /**
     *  Image loading listener that adds the loaded participant avatar to the row
     */
    private class AvatarLoadListener(
        private val avatarRow: AvatarRow,
        private val participant: MeetingParticipant
    ) : ImageLoader.LoadListener() {

        override fun onLoadingFailed(e: Exception?) {
            /* in case of problems just display participants name first letter */
            avatarRow.addInitials((participant.name.firstOrNull() ?: participant.fullName.firstOrNull() ?: '?').toString())
        }

        override fun onLoadingComplete(resource: Drawable?) {
            val bitmap = BitmapUtils.drawableToBitmap(resource)
            // The count rises before the check, so the fifth and later completed loads only show
            // the overflow marker.
            avatarRow.avatarCount++
            // Past four avatars no more images are added to the row
            if (avatarRow.avatarCount > 4) {
                avatarRow.showOverflow()
                return
            }
            val avatar = RoundedImageView(avatarRow.rowContext)
            avatar.id = View.generateViewId()
            avatar.scaleType = ImageView.ScaleType.CENTER_CROP
            avatar.layoutParams = avatarRow.createAvatarLayoutParams()
            avatar.setCornerRadius(30f)
            avatar.setBorderWidth(2f)
            avatar.setBorderColor(Color.WHITE)
            avatar.mutateBackground(true)
            avatar.setTileModeX(Shader.TileMode.CLAMP)
            avatar.setTileModeY(Shader.TileMode.CLAMP)
            avatar.setOval(true)
            // Records the most recently added avatar; the generated id is unique among views.
            avatarRow.lastAvatarId = avatar.id
            avatar.setImageBitmap(bitmap)
            avatarRow.addView(avatar)
        }
    }

    class ViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val statusImage: ImageView = blockView.findViewById(R.id.statusImageView)
        val participantsContainer: LinearLayout = blockView.findViewById(R.id.participantsContainer)
        val blockViewGroup: ViewGroup = blockView

        override val blockTitleId: Int
            get() = R.id.titleTextView

        /**
         * Shows the text in the label, or hides the layout when the text is null or empty
         */
        internal fun LinearLayout.bindLabel(str: String?, @IdRes labelId: Int) {
            // INVISIBLE keeps the layout's space, so neighbouring labels do not shift when one is
            // empty.
            visibility = str?.takeIf { it.isNotEmpty() }?.let {
                findViewById<TextView>(labelId).text = str
                View.VISIBLE
            } ?: View.INVISIBLE
        }
    }
}
