/*
 * Feeds an expandable menu list from a list of MenuData groups, each of which may carry a child
 * list of MenuDataChild rows. Group rows show the title in bold, an optional left icon found by
 * its drawable field name, and an expand or collapse arrow only when the group has a child list.
 * Every row view is inflated fresh on each call, with convertView ignored, and ids are just
 * positions.
 */
package app.navigation.places

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.torvano.citymap.R
import com.torvano.citymap.data.MenuData
import com.torvano.citymap.data.MenuDataChild

class MenuExpandableAdapter(private val context: Activity, private val listDataHeader: List<MenuData>) : BaseExpandableListAdapter() {

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getGroup(groupPosition: Int): Any {
        return this.listDataHeader[groupPosition]
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val headerTitle = (getGroup(groupPosition) as MenuData).title
        val view = inflater.inflate(R.layout.list_group_header, parent, false)
        val lblListHeader = view.findViewById<TextView>(R.id.headerTV)
        lblListHeader.setTypeface(null, Typeface.BOLD)
        lblListHeader.text = headerTitle
        var resId = 0
        if (listDataHeader[groupPosition].icon != null) {
            val drawableId = listDataHeader[groupPosition].icon!!
            // The icon string names a field in R.drawable, and reflection reads that field's int
            // id; an unknown name prints the exception and leaves resId at 0, so no left icon is
            // drawn.
            try {
                // Resolve the drawable resource id from its field name
                val f = R.drawable::class.java.getDeclaredField(drawableId)
                resId = f.getInt(f)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Drawables go left, top, right, bottom, where 0 means none; the arrow sits on the right
        // and follows isExpanded.
        lblListHeader.setCompoundDrawablesWithIntrinsicBounds(
            resId, 0,
            if (listDataHeader[groupPosition].child != null) {
                if (isExpanded) R.drawable.ic_expand_less_black_24dp else R.drawable.ic_expand_more_black_24dp
            } else 0, 0
        )

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val childText = (getChild(groupPosition, childPosition) as MenuDataChild).title
        val view = inflater.inflate(R.layout.list_child_layout, parent, false)
        val txtListChild = view.findViewById<TextView>(R.id.childTV)
        txtListChild.text = childText
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null child list counts as zero children, matching the missing arrow in getGroupView.
        if (listDataHeader[groupPosition].child == null)
            return 0

        return listDataHeader[groupPosition].child!!.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): MenuDataChild {
        // The !! throws for a group without a child list, a group that getChildrenCount reports as
        // empty.
        return this.listDataHeader[groupPosition].child?.get(childPosition)!!
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return this.listDataHeader.size
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Child ids restart in each group, so child 0 of group 2 and child 0 of group 5 both get
        // id 0; hasStableIds returns false.
        return childPosition.toLong()
    }

}
