/*
 * Draws a divider under each visible agenda row and reserves room for it, with a separate drawable
 * for the row whose session is current or next. Both getItemOffsets and onDrawOver find the agenda
 * adapter, call findCurrentOrNextSessionId once, and compare that id with each row's peeked item
 * id.
 */
package com.prirero.android.adapters.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.tevapharm.tevameetings.R

import kotlin.math.max
import kotlin.math.roundToInt

import androidx.core.content.ContextCompat
import org.joda.time.LocalDate

class AgendaDividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

	private val divider: Drawable = ContextCompat.getDrawable(context, R.drawable.divider_line_agenda)!!
	private val dividerCurrentSession: Drawable = ContextCompat.getDrawable(context, R.drawable.divider_line_agenda_current)!!
	private val leftMargin = context.resources.getDimension(R.dimen.agenda_bullet_margin_left).roundToInt()
	private val bounds = Rect()
	/**
	 * The current-session divider is widened this far past the left clip edge, so its left end
	 * reaches into the margin.
	 */
	private val bulletSize = dividerCurrentSession.intrinsicHeight

	override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
		super.onDrawOver(c, parent, state)
		val adapter = parent.agendaAdapter() ?: return

		// Paired with restore at the end so the clip set here does not affect later drawing on
		// this canvas.
		c.save()

		val clipLeft: Int
		val clipTop: Int
		val clipRight: Int
		val clipBottom: Int

		// With padding clipping on, drawing is clipped to the padded area, but the area is widened
		// leftMargin pixels past the left padding.
		if (parent.clipToPadding) {
			clipLeft = parent.paddingLeft - leftMargin
			clipTop = parent.paddingTop
			clipRight = parent.width - parent.paddingRight
			clipBottom = parent.height - parent.paddingBottom

			c.clipRect(clipLeft, clipTop, clipRight, clipBottom)
		} else {
			clipLeft = leftMargin
			clipRight = parent.width
		}

		val childCount = parent.childCount

		val sessionId = adapter.findCurrentOrNextSessionId()

		for (i in 0 until childCount) {
			val child = parent.getChildAt(i)
			parent.getDecoratedBoundsWithMargins(child, bounds)

			// bail if there was animations that caused the sizes to be invalid or not set
			val childPosition = parent.getChildAdapterPosition(child)
			if (childPosition == RecyclerView.NO_POSITION || childPosition >= adapter.itemCount) continue

			// translationY is added so dividers move with rows while they animate.
			val bottom = bounds.bottom + child.translationY.roundToInt()
			val id = adapter.peek(childPosition)?.id

			// peek can give null, and a null id never equals the non-null session id, so such rows
			// get the plain divider.
			if (sessionId == id) {
				val dividerHeight = dividerCurrentSession.intrinsicHeight
				dividerCurrentSession.setBounds(clipLeft - bulletSize, bottom - dividerHeight, clipRight, bottom)
				dividerCurrentSession.draw(c)
			} else {
				val dividerHeight = divider.intrinsicHeight
				divider.setBounds(clipLeft, bottom - dividerHeight, clipRight, bottom)
				divider.draw(c)
			}
		}

		c.restore()
	}

	override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
		super.getItemOffsets(outRect, view, parent, state)
		val adapter = parent.agendaAdapter() ?: return
		val pos = parent.getChildAdapterPosition(view)
		val sessionId = adapter.findCurrentOrNextSessionId()
		if (pos == RecyclerView.NO_POSITION || pos >= adapter.itemCount) return

		if (sessionId == adapter.peek(pos)?.id) {
			// Only the bottom offset is set, to half the current divider's height: a 20 px
			// drawable reserves 10 px, so the drawn divider, which ends at the decorated bottom,
			// also covers the row's own last 10 px.
			outRect[0, 0, 0] = dividerCurrentSession.intrinsicHeight /2
			return
		}

		outRect[0, 0, 0] = divider.intrinsicHeight
	}
}

// The list shows the paging adapter first in a ConcatAdapter, ahead of its load-state footer.
private fun RecyclerView.agendaAdapter() =
	(adapter as? ConcatAdapter)?.adapters?.firstOrNull() as? AgendaDayRecyclerAdapter ?: adapter as? AgendaDayRecyclerAdapter

/**
 * Returns the id of the last session whose start-to-end window contains now. Otherwise it finds
 * the first session that starts later than now on the same day of year and returns the one listed
 * before it, clamped at index 0 (index 2 gives index 1). If neither is found it returns an empty
 * string; sessions lacking either timestamp are ignored.
 */
fun AgendaDayRecyclerAdapter.findCurrentOrNextSessionId(): String {
	val ids = snapshot().items
	val now = System.currentTimeMillis() / 1000

	// Check if we're "doing now"
	// for sessions that has a start+end
	ids.filter { it.startTimestamp != null && it.endTimestamp != null }
		.findLast { now <= it.endTimestamp!! && it.startTimestamp!! <= now}?.also {
			return it.id
		}

	// Nope, check if we're starting today

	val index = ids.filter { it.startTimestamp != null && it.endTimestamp != null }
		.indexOfFirst {
			  // Timestamps are Unix seconds, so they are scaled to milliseconds; LocalDate(long)
			  // uses the default time zone.
			  val startDate = LocalDate(it.startTimestamp!! * 1000)
			  val nowDate = LocalDate(now * 1000)

			  startDate.dayOfYear == nowDate.dayOfYear && it.startTimestamp!! > now
		  }

	// Return neither
	return if (index == -1) "" else ids.filter { it.startTimestamp != null && it.endTimestamp != null }[max(0, index - 1)].id
}
