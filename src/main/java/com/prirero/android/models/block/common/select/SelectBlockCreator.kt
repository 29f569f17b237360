/*
 * Builds a select block. The block shows a placeholder, and a debounced tap hides the keyboard and
 * opens a bottom sheet that lists the selectable items. Picking an item through the listener
 * stores it in the view holder, shows its title, and dismisses the sheet. The stored item's id is
 * the block's input value. That item is saved to a bundle and can be restored from one when the
 * block is recreated. setupBlockView and themeBlockView read viewHolder and blockContent, and
 * bottomSheetDialog is assigned only when a sheet is shown.
 */
package com.prirero.android.models.block.common.select

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.models.block.common.select.adapter.SelectBlockAdapter
import com.prirero.android.models.block.common.select.adapter.SelectBlockItemDecoration
import com.prirero.android.models.block.common.select.data.SelectContent
import com.prirero.android.models.block.common.select.data.SelectableContent
import com.tevapharm.tevameetings.R
import common.ViewUtils.Companion.setOnClickDebounced
import o.DeviceUtils
import o.ServiceLocator

class SelectBlockCreator : NewBlockCreator<SelectContent, SelectBlockCreator.SelectBlockViewHolder>() {

  private val contrastModeHelper = ServiceLocator.contrastModeHelper()

  /**
   * Each tap assigns a fresh dialog and overwrites the previous reference. Item callbacks dismiss
   * whatever dialog this field holds at that moment.
   */
  lateinit var bottomSheetDialog: BottomSheetDialog

  override fun setupBlockView(): SelectBlockCreator {
    super.setupBlockView()
    setupViewHolder()
    return this
  }

  fun setupViewHolder() {
    viewHolder.selectBlockText.text =
      blockContent.placeHolder
  }


  override fun setupActions(): SelectBlockCreator {
    setupListeners()
    return this
  }

  fun setupListeners() {
    viewHolder.blockView.setOnClickDebounced { onBlockClicked() }
  }

  override fun themeBlockView(): SelectBlockCreator {
    Themer.applyView(viewHolder.blockView, NullNode.instance, ContrastModeColor.Background3)

    // Blocks the text color with the contrast-mode foreground, while the block and divider
    // backgrounds take two different background tones.
    Themer.applyTextView("", viewHolder.selectBlockText, NullNode.instance, ContrastModeColor.Foreground1)

    Themer.applyView(viewHolder.selectBlockDivider, NullNode.instance, ContrastModeColor.Background2)

    return this
  }

  fun onBlockClicked() {
    hideKeyboard()

    showBottomListSheet(
      blockContent.listTitle,
      blockContent.items
    )
  }

  internal fun hideKeyboard() {
    DeviceUtils.hideKeyboard(viewHolder.blockView.context, viewHolder.selectBlockText)
  }

  fun showBottomListSheet(
    title: String,
    items: List<SelectableContent>
  ) {
    // A new dialog, adapter and listener are built on every tap, so no sheet state carries over
    // between openings.
    viewHolder.itemView.context?.let { context ->
      bottomSheetDialog = createBottomSheetDialog(
        context,
        title,
        items,
        initSelectBlockItemListener()
      )

      bottomSheetDialog.show()
    }
  }

  fun initSelectBlockItemListener(): SelectBlockItemListener =
    object : SelectBlockItemListener {
      // The holder is updated first so that inputValue reflects the choice even if dismissing
      // fails.
      override fun onSelectBlockItemSelected(selectableContent: SelectableContent) {
        viewHolder.selectableContent = selectableContent
        updateBlockText(selectableContent.title)
        bottomSheetDialog.dismiss()
      }
    }

  fun updateBlockText(text: String) {
    viewHolder.selectBlockText.text = text
  }

  /**
   * Only the chosen item is saved. Before any selection, this is the holder's default
   * SelectableContent.
   */
  override val bundleToRestore: Bundle get() =
    Bundle().apply {
      putParcelable(
        "selectable",
        viewHolder.selectableContent)
    }

  override fun restoreFromBundle(bundle: Bundle) {
    // Reads a nested bundle stored under "blocks_nav_" plus the input key, while bundleToRestore
    // itself adds no such prefix. The caller must therefore nest it under that key.
    val restoredBundle = bundle.getBundle("blocks_nav_$blockInputKey")
    val restoredSelection =
      restoredBundle?.getParcelable<SelectableContent>("selectable")
    // A missing bundle, a missing item or an empty id leaves the placeholder text and the default
    // selection unchanged.
    if (restoredSelection != null &&
      restoredSelection.id.isNotEmpty()
    ) {
      viewHolder.selectableContent = restoredSelection
      viewHolder.selectBlockText.text = restoredSelection.title
    }
  }

  fun createBottomSheetDialog(
    context: Context,
    title: String,
    listOfItems: List<SelectableContent>,
    listener: SelectBlockItemListener
  ): BottomSheetDialog {
    return BottomSheetDialog(context)
      .apply {
        setContentView(R.layout.dialog_selectable_block_list)
        // Restyles the Material sheet container. The tint is applied only when contrast mode has
        // an appearance; otherwise the drawable keeps its own colors.
        window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
          ?.apply {
            setBackgroundResource(R.drawable.shape_block_select)
            if (contrastModeHelper.hasAppearance()) {
              backgroundTintList = ColorStateList.valueOf(
                contrastModeHelper.getColor(ContrastModeColor.Background3)
              )
            }
          }
      }
      .withTitle(title)
      .withItems(listOfItems, listener)
  }

  fun BottomSheetDialog.withTitle(title: String): BottomSheetDialog {
    findViewById<TextView?>(R.id.selectableBlockListTitle)
      .apply {
        this?.text = title

        // takeIf keeps the title view only when contrast mode is active, so the default text color
        // stays otherwise.
        val contrastModeTitle = this?.takeIf {
          contrastModeHelper.hasAppearance() }

        contrastModeTitle?.setTextColor(
          contrastModeHelper.getColor(ContrastModeColor.Foreground1)
        )
      }

    return this
  }

  fun BottomSheetDialog.withItems(
    selectableItems: List<SelectableContent>,
    selectBlockItemListener: SelectBlockItemListener
  ): BottomSheetDialog {
    val recyclerView =
      findViewById<RecyclerView?>(R.id.selectableBlockListRecyclerView)

    // The adapter receives the items exactly as given. An empty list leaves a sheet that shows
    // only the title.
    val listAdapter = SelectBlockAdapter(
      selectableItems,
      selectBlockItemListener,
      ServiceLocator.contrastModeHelper()
    )
    // Each dialog inflates its own layout, so the single decoration added here does not stack
    // across openings.
    recyclerView?.addItemDecoration(
      SelectBlockItemDecoration(context)
    )
    recyclerView?.adapter = listAdapter
    recyclerView?.layoutManager = LinearLayoutManager(context)
      .apply { orientation = LinearLayoutManager.VERTICAL }

    return this
  }

  fun setViewHolder(viewHolder: SelectBlockViewHolder) {
    this.viewHolder = viewHolder
  }

  interface SelectBlockItemListener {
    fun onSelectBlockItemSelected(selectableContent: SelectableContent)
  }

  class SelectBlockViewHolder(
    blockView: ViewGroup
  ): BlockCreator.BlockViewHolder(blockView) {
    /**
     * Before any choice or restore, this is the id of a default SelectableContent.
     */
    override val inputValue: Any get() = selectableContent.id

    val selectBlockText: TextView = blockView.findViewById(R.id.selectBlockText)
    val selectBlockDivider: View = blockView.findViewById(R.id.selectBlockDivider)
    /**
     * Replaced on selection or restore, and never null.
     */
    var selectableContent = SelectableContent()
  }
}
