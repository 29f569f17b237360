/*
 * Backs a RecyclerView with one flat list `b` that holds section headers (dl.d), annotation rows
 * and one trailing footer (dl.b). a(List) sorts incoming items by c() and inserts a header
 * wherever that value changes. It counts the added rows in `j` and appends a single footer.
 * Binding styles rows with colours set by a(i6). The drag handle and delete button appear only
 * when the flag set by a(Boolean) is on and a configuration was passed to a(PdfConfiguration).
 * Drag moves reorder `b` in place and report the moved item, its target and an indent delta to
 * listener `n`.
 */
package com.pspdfkit.framework

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pspdfkit.configuration.PdfConfiguration
import com.tevapharm.tevameetings.R
import java.util.Collections

/**
 * Adapter used to display annotations grouped by pages.
 */
internal class zk(
  context: Context, listener: a
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), um.a {

  private val m: Context = context
  private val n: a = listener
  /**
   * Number of annotation rows added since the last clear. The footer text shows it.
   */
  private var j: Int = 0
  private val a: LayoutInflater
  private val b: MutableList<dl> = ArrayList()
  private var i: PdfConfiguration? = null
  private var c: Int
  private var d: Int
  private var e: Int
  /**
   * Delete-button drawable, built in a(i6) from theme values.
   */
  private var h: Drawable? = null
  private var f: Int
  private var g = 0
  /**
   * Set by a(Boolean). It gates both the drag handle and the delete button.
   */
  private var k = false
  /**
   * Set by b(Boolean). It shows or hides the footer's progress bar.
   */
  private var l = false

  init {
    a = LayoutInflater.from(context)
    e = Color.WHITE
    c = Color.BLACK
    d = Color.BLACK
    f = Color.BLACK
    // Stable ids require getItemId to give each row a consistent id. Rows whose a() returns null
    // get NO_ID.
    setHasStableIds(true)
  }

  override fun a(i: PdfConfiguration?) {
    this.i = i
  }

  fun b(): Int {
    return j
  }

  fun c(): a {
    return n
  }

  override fun getItemCount(): Int {
    return b.size
  }

  override fun getItemId(position: Int): Long {
    val stableId = b[position].a()
    return if (stableId != null) stableId.write.getInteger(0, Int.MIN_VALUE).toLong() else RecyclerView.NO_ID
  }

  /**
   * These codes must match the branches in onCreateViewHolder: 0 is a header, 2 is the footer and
   * 1 is anything else.
   */
  override fun getItemViewType(position: Int): Int {
    val item = b[position]

    // Header.
    if (item is dl.d) {
      return 0
    }
    if (item is dl.b) {
      return 2
    }
    // Anything else is an annotation.
    return 1
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only creates zk.b subclasses.
    val viewHolder = holder as b

    viewHolder.itemView.setBackgroundColor(e)

    val item = b[position]

    if (viewHolder is b.a) {
      val title = item.b(m)
      viewHolder.d().text = title
      viewHolder.d().setTextColor(c)
      // The ellipsis goes at the start when uf.k(m) is true and at the end otherwise.
      viewHolder.d().setEllipsize(if (uf.k(m)) TextUtils.TruncateAt.START else TextUtils.TruncateAt.END)
      viewHolder.d().visibility = if (title != null) View.VISIBLE else View.GONE

      val subtitle = item.a(m)
      viewHolder.c().text = subtitle
      viewHolder.c().setTextColor(d)
      viewHolder.c().visibility = if (subtitle != null) View.VISIBLE else View.GONE

      // Set drawable icon.
      val icon = item.a(m, c)
      viewHolder.b().setImageDrawable(icon)
      viewHolder.b().visibility = if (icon != null) View.VISIBLE else View.GONE

      val config = this.i
      val dragHandleIcon = uf.a(m, g, f)
      viewHolder.e().setImageDrawable(dragHandleIcon)
      // The second argument counts the annotation rows sharing this item's c() value, found by a
      // linear scan of `b`.
      viewHolder.e().visibility = if (k && config != null && item.a(
          config, b(item.c()).size
        )
      ) View.VISIBLE else View.GONE
      viewHolder.itemView.setOnClickListener(al(this, item))
      viewHolder.itemView.setOnLongClickListener(bl(this, item))

      if (k && config != null && item.a(config)) {
        viewHolder.a()
          .setOnClickListener(cl(this, item))
        viewHolder.a().visibility = View.VISIBLE
        viewHolder.a().setImageDrawable(h)
      } else {
        viewHolder.a().visibility = View.GONE
      }
    } else if (viewHolder is b.b) {
      // The footer text comes from uf.a with the plural resource and the count `j`.
      val footer = uf.a(
        m, R.string.pspdf__x_annotations, viewHolder.a(), j, j
      )
      viewHolder.a().setTextColor(c)
      viewHolder.a().text = footer
      if (l) {
        viewHolder.b().visibility = View.VISIBLE
      } else {
        // INVISIBLE rather than GONE keeps the footer height stable while loading toggles.
        viewHolder.b().visibility = View.INVISIBLE
      }
    } else if (viewHolder is b.c) {
      viewHolder.a().text = item.b(m)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val viewHolder: b

    if (viewType == 0) { // Header.
      val view = a.inflate(R.layout.pspdf__annotation_list_item_section, parent, false)
      viewHolder = zk.b.c(view)
    } else if (viewType != 2) { // Annotation.
      val view = a.inflate(R.layout.pspdf__annotation_list_item, parent, false)
      viewHolder = zk.b.a(view)
    } else { // Footer.
      val view = a.inflate(R.layout.pspdf__pager_list_view_footer, parent, false)
      viewHolder = zk.b.b(view)
    }

    return viewHolder
  }

  fun a(enabled: Boolean) {
    // Rebinding happens only on an actual change, which avoids a needless full refresh.
    if (enabled != k) {
      k = enabled
      notifyDataSetChanged()
    }
  }

  fun b(loading: Boolean) {
    this.l = loading
    notifyDataSetChanged()
  }

  /**
   * Replaces the contents: it clears the list and count, then adds the new items with fresh
   * headers and footer.
   */
  fun b(annotationListItems: List<dl>) {
    a()
    a(annotationListItems)
  }

  fun a(themeConfiguration: i6) {
    e = themeConfiguration.a
    c = themeConfiguration.c
    // The secondary text colour is derived from the primary one through uf.a.
    d = uf.a(c)
    h = uf.a(
      m, themeConfiguration.r, themeConfiguration.s
    )
    f = themeConfiguration.w
    g = themeConfiguration.v
    notifyDataSetChanged()
  }

  private fun b(pageIndex: Int): List<dl.a> {
    val list = ArrayList<dl.a>()
    for (annotationListItem in b) {
      if (annotationListItem is dl.a && annotationListItem.c() == pageIndex) {
        list.add(annotationListItem)
      }
    }
    return list
  }

  fun a() {
    b.clear()
    j = 0
    notifyDataSetChanged()
  }

  /**
   * Applies the same test as the drag-handle visibility in onBindViewHolder, but by list position.
   */
  fun a(index: Int): Boolean {
    val item = b[index]
    val config = this.i
    return k && config != null && item.a(
      config, b(item.c()).size
    )
  }

  /**
   * Moves the item by adjacent swaps, so the rows in between shift by one. From 2 to 5, the swaps
   * are 2↔3, 3↔4 and 4↔5. The item from 2 ends at 5, and the rows from 3 to 5 move up. `next` and
   * `current` are read before swapping, so `next` is the row originally at toPosition.
   */
  fun a(fromPosition: Int, toPosition: Int) {
    if (fromPosition < toPosition) {
      val next = b[toPosition]
      val current = b[fromPosition]

      var i = fromPosition
      while (i < toPosition) {
        Collections.swap(b, i, i + 1)
        i++
      }

      // Whether another annotation of the same page follows.
      val link = toPosition + 1 < b.size - 1 && b[toPosition + 1] !is dl.d
      n.a(current, next, if (link) 1 else 0)
    } else {
      val next = b[toPosition]
      val current = b[fromPosition]

      var i = fromPosition
      while (i >= toPosition + 1) {
        Collections.swap(b, i, i - 1)
        i--
      }

      // Whether an annotation of the same page precedes.
      val link = toPosition > 1 && b[toPosition - 1] !is dl.d
      n.a(current, next, if (link) -1 else 0)
    }
    // The list is already reordered when the adapter is told about the move.
    notifyItemMoved(fromPosition, toPosition)
  }

  /**
   * Appends to the existing list. For example, if `b` ends with a row whose c() is 3 and the new
   * items have 3, 3 and 5, only a header for 5 is added.
   */
  fun a(annotationListItems: List<dl>) {
    // sortedWith is stable, so items with equal c() keep their incoming order.
    val sorted = annotationListItems.sortedWith(
      Comparator { obj, o: dl -> compareValues(obj.c(), o.c()) }
    )

    // Drops the old footer so that exactly one is re-added at the end.
    b.removeAll { it is dl.b }

    var lastPage =
      if (!b.isEmpty()) b[b.size - 1].c() else -1

    for (item in sorted) {
      // Incoming headers and footers are ignored; headers are generated here.
      if (item !is dl.d && item !is dl.b) {
        val annotationPage = item.c()
        // Rows with a negative c() are added without a header of their own.
        if (annotationPage != lastPage && annotationPage >= 0) {
          b.add(dl.d(annotationPage))
          lastPage = annotationPage
        }
        ++j
        b.add(item)
      }
    }

    // An empty list gets no footer.
    if (b.size > 0) {
      b.add(dl.b())
    }
    notifyDataSetChanged()
  }

  interface a {
    fun a(annotationListItem: dl?)

    fun a(
      from: dl, to: dl, indentDelta: Int
    )

    fun b(annotationListItem: dl?)

    fun c(annotationListItem: dl)
  }

  abstract class b private constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    class a(itemView: View) :
      zk.b(itemView) {

      private val a: ImageView = itemView.findViewById(R.id.pspdf__annotation_list_item_icon)
      private val b: TextView =
        itemView.findViewById(R.id.pspdf__annotation_list_item_title)
      private val c: TextView = itemView.findViewById(R.id.pspdf__annotation_list_item_info)
      private val d: ImageButton =
        itemView.findViewById(R.id.pspdf__annotation_list_delete)
      private val e: ImageView =
        itemView.findViewById(R.id.pspdf__annotation_list_drag_handle)

      fun a(): ImageButton {
        return d
      }

      fun b(): ImageView {
        return a
      }

      fun c(): TextView {
        return c
      }

      fun d(): TextView {
        return b
      }

      fun e(): ImageView {
        return e
      }
    }

    class c(itemView: View) :
      zk.b(itemView) {

      /**
       * The section layout's root view must itself be a TextView, or this cast throws.
       */
      private val a: TextView = itemView as TextView

      fun a(): TextView {
        return a
      }
    }

    class b(itemView: View) :
      zk.b(itemView) {

      private val a: TextView = itemView.findViewById(R.id.pspdf__pager_list_view_footer)
      private val b: ProgressBar = itemView.findViewById(R.id.pspdf__pager_list_view_footer_progress_bar)

      init {
        // The progress bar starts hidden; binding shows it only while `l` is set.
        b.visibility = View.INVISIBLE
      }

      fun a(): TextView {
        return a
      }

      fun b(): ProgressBar {
        return b
      }
    }
  }
}
