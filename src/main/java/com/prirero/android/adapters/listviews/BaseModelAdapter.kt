/*
 * Backs a ListView with BaseRowInfo rows that the navigation document's RowInflater creates, binds
 * and themes. Rows enter through addAll, which runs processIncomingValues, keeps the result as
 * originalValues and shows it. Subclasses can show another list through addAllToShow without
 * replacing originalValues. Automatic change notifications stay off, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.prirero.android.adapters.listviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

import o.RowInflater

@Suppress("UNCHECKED_CAST")
open class BaseModelAdapter<ND : RenderableNavDoc> : ArrayAdapter<BaseRowInfo>{

	/**
	 * Assigned by the constructor that takes a listener, which every public constructor chains to.
	 */
	protected lateinit var navDocument: ND

	/**
	 * Replaced, not appended, on each addAll, while the shown list is appended to, so after two
	 * calls it holds only the second batch.
	 */
	var originalValues: MutableList<BaseRowInfo> = mutableListOf()
		protected set

	companion object {
		protected const val TAG = "BaseModelAdapter"

	}

	constructor(context: Context, navDocument: ND) : this(null, context, navDocument)

	constructor(context: Context, navDoc: ND, rows: MutableList<BaseRowInfo>) : this(null, context, navDoc, rows) {}

	constructor(filteringFinishedListener: FilteringFinishedListener?, context: Context,
				navDoc: ND, rows: MutableList<BaseRowInfo>)
			: this(filteringFinishedListener, context, navDoc) {
		// Goes through the overridden addAll, so processIncomingValues runs here too.
		addAll(rows)
	}

	constructor(filteringFinishedListener: FilteringFinishedListener?, context: Context, navDoc: ND)
			: super(context, 0) {
		this.filteringFinishedListener = filteringFinishedListener
		navDocument = navDoc

		//this adapter handles it's own dataset changes
		setNotifyOnChange(false)
	}

	private constructor(context: Context, objects: List<Any>) : super(context, 0)
	private constructor(context: Context, resource: Int, objects: Array<BaseRowInfo>) : super(context, resource, 0, objects)

	private constructor(context: Context, resource: Int, textViewResourceId: Int) : super(context, resource, textViewResourceId)

	override fun addAll(collection: Collection<BaseRowInfo>) {
		originalValues = processIncomingValues(collection)
		super.addAll(originalValues)
	}

	open protected fun processIncomingValues(collection: Collection<BaseRowInfo>): MutableList<BaseRowInfo> {
		//by default: pass original values
		return ArrayList(collection)
	}

	// without processing our override
	protected fun addAllToShow(newValues: MutableList<BaseRowInfo>) {
		super.addAll(newValues)
	}

	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		val row = getItem(position)
		val inflater = navDocument.getInflater() as RowInflater<RowInflater.RowHolder, BaseRowInfo>
		// Check if an existing view is being reused, otherwise inflate the view
		val viewHolder: RowInflater.RowHolder
		val baseThemeNode = navThemeDirectives

		val view: View
		var first = true
		if (convertView == null) {
			inflater.node = baseThemeNode
			view = inflater.createView(parent)

			viewHolder = inflater.createHolder(view)
			// The holder is kept in the tag so the reuse branch can read it back.
			view.tag = viewHolder
		} else {
			// A reused view skips applyTheme only when the override is the MissingNode singleton,
			// compared by identity.
			if (navDoc.rowThemeOverride === MissingNode.getInstance()) {
				first = false
			}
			viewHolder = convertView.tag as RowInflater.RowHolder
			view = convertView
		}

		// Set on both paths before binding, so the inflater gets this theme node whether the view
		// is new or recycled.
		inflater.node = baseThemeNode

		inflater.bindData(viewHolder, row!!)
		// New views are always themed; recycled ones are themed again unless the override is the
		// MissingNode singleton.
		if (first) {
			inflater.applyTheme(viewHolder, row)
		}
		return view
	}

	protected open val navThemeDirectives: JsonNode?
		get() = ThemeHelper.getInstance().theme.getNav(navDoc)

	override fun notifyDataSetChanged() {
		// ArrayAdapter turns notify-on-change back on inside notifyDataSetChanged, so it is
		// switched off again here.
		super.notifyDataSetChanged()
		// keep automatic notifications disabled after each manual notify
		setNotifyOnChange(false)
	}

	fun destroy() {
		// Empties both lists; with notify-on-change off, nothing is reported until
		// notifyDataSetChanged is called.
		originalValues.clear()
		clear()
	}

	protected val navDoc: ND
		get() = navDocument

	override fun getItemId(position: Int): Long {
		// Ids equal positions, so an item's id changes when rows are inserted or removed before
		// it.
		return position.toLong()
	}

	override fun getViewTypeCount(): Int {
		return 2
	}

	protected var filteringFinishedListener: FilteringFinishedListener? = null

}
