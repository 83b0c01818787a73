/*
 * Turns a click on a list row into that row's action. It fetches the ListItem at the clicked
 * position from the adapter, then runs the item's select listener and/or starts its intent from
 * the owning screen. The owner and adapter arrive untyped, and onItemClick casts them back on each
 * click according to classId.
 */
package com.tellaza.defa.switchy.activity

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import com.tellaza.defa.adapter.DEFAListAdapter
import com.tellaza.defa.model.ListItem
import com.tellaza.defa.pb1.activity.WarmupSettingsActivity

/**
 * One click listener shared by several screens. classId decides how outer and listAdapter are
 * cast. 0 means NightModeActivity, 2 means WarmupSettingsActivity, and anything else means
 * AccessoriesActivity. A mismatched pairing throws on the cast.
 */
class AccessoryListItemClickListener(
    outer: Any,
    classId: Int,
    listAdapter: Any
) : OnItemClickListener {
    val classId: Int
    val listAdapter: Any
    val outer: Any
    /**
     * For classId 0 and 2 the listener runs first and the intent starts after, so one item may do
     * both; a null listener or a null intent is just skipped.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (classId == 0) {
            val item: ListItem = (listAdapter as DEFAListAdapter).getItem(position) as ListItem
            if (item.onSelectListener != null) {
                item.onSelectListener.onSelect()
            }
            if (item.onSelectIntent != null) {
                (outer as NightModeActivity).startActivity(item.onSelectIntent)
            }
        } else if (classId == 2) {
            val item2: ListItem =
                (listAdapter as DEFAListAdapter).getItem(position) as ListItem
            if (item2.onSelectListener != null) {
                item2.onSelectListener.onSelect()
            }
            if (item2.onSelectIntent != null) {
                (outer as WarmupSettingsActivity).startActivity(item2.onSelectIntent)
            }
        } else {
            // Here only the intent is used; an item's onSelectListener is never called on this
            // path.
            val intent: Intent? =
                ((listAdapter as DEFAListAdapter).getItem(
                    position
                ) as ListItem).onSelectIntent
            if (intent != null) {
                (outer as AccessoriesActivity).startActivity(intent)
            }
        }
    }

    init {
        this.outer = outer
        this.classId = classId
        this.listAdapter = listAdapter
    }

}
