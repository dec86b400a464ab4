/*
 * Fills a ListView with country rows, each showing the country name and its dialing code prefixed
 * with "+". Each row can also show a letter header. getView takes the character code of the row's
 * first sortLetters character as its section, and shows the header only if getPositionForSection
 * finds this row as the first one starting with that character. Rows sharing a letter therefore
 * get one header only when they sit next to each other. ViewHolder caches the three TextViews in
 * the row's tag so recycled rows skip findViewById. setList swaps the data and refreshes the list.
 */
package com.ralvador.usercenter.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.SectionIndexer
import android.widget.TextView
import com.ralvador.ext.safeSubstring
import com.ralvador.usercenter.R
import com.ralvador.usercenter.model.CountryCodeModel
import java.util.Locale

class CountryCodeAdapter(private val mContext: Context, private var list: List<CountryCodeModel>?) : BaseAdapter(), SectionIndexer {

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private fun getAlpha(str: String): String {
        // Drops leading and trailing characters up to space, takes the first character and
        // uppercases it. A non-Latin result such as "Ä" fails [A-Z] and becomes "#".
        val sb: String = str.trim { it <= ' ' }.safeSubstring(0, 1)?.uppercase(Locale.getDefault()).toString()
        return if (sb.matches(Regex("[A-Z]"))) {
            sb
        } else {
            "#"
        }
    }

    /**
     * A null list reports zero rows.
     */
    override fun getCount(): Int {
        return if (list == null) {
            0
        } else {
            list!!.size
        }
    }

    override fun getItem(position: Int): Any {
        return list!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Linear scan that compares the uppercased first character's code with section and returns -1
     * when nothing matches. For example, section 65 returns the first index whose sortLetters
     * starts with "a" or "A".
     */
    override fun getPositionForSection(section: Int): Int {
        var i = 0
        val count = count
        while (i < count) {
            val sortStr = list!![i].sortLetters
            val firstChar = sortStr?.uppercase(Locale.getDefault())?.getOrNull(0)

            if (firstChar != null && firstChar.toInt() == section) {
                return i
            }
            i++
        }
        return -1
    }

    override fun getSectionForPosition(position: Int): Int {
        // Uses the raw first character without uppercasing, so "B" gives 66. A null sortLetters
        // gives 0.
        return list!![position].sortLetters?.get(0)?.toInt() ?: 0
    } //其实在这可以设置各个字母开头所在位置

    override fun getSections(): Array<Any>? {
        // Returning null means no section labels are offered to the list.
        return null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: ViewHolder
        var view: View? = convertView
        val mContent = list!![position]
        if (view == null) {
            viewHolder = ViewHolder()
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_countrycode_listitem, null)
            viewHolder.setTitle(view.findViewById<View>(R.id.title) as TextView)
            viewHolder.setCatalog(view.findViewById<View>(R.id.catalog) as TextView)
            viewHolder.setCode(view.findViewById<View>(R.id.code) as TextView)
            // The holder is stored in the tag so a recycled convertView reuses it in the else
            // branch.
            view.setTag(viewHolder)
        } else {
            viewHolder = view.getTag() as ViewHolder
        }

        //根据position去获取数据中的第一个char的ASCII码
        val section: Int = getSectionForPosition(position)
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // With sortLetters ["#","A","A","B"], position 1 has section 65 and the scan also
            // finds 1, so header "A" shows. Position 2 has the same section, but the scan still
            // finds 1, so its header is hidden.
            viewHolder.getCatalog()?.setVisibility(View.VISIBLE)
            // The "#" group shows the hot string instead of the raw letter.
            if (mContent.sortLetters == "#") {
                viewHolder.getCatalog()?.setText(mContext.getString(R.string.hot))
            } else {
                viewHolder.getCatalog()?.text = mContent.sortLetters
            }
        } else {
            // This must be set explicitly, because a recycled row may still have a visible header.
            viewHolder.getCatalog()?.setVisibility(View.GONE)
        }
        viewHolder.getTitle()?.text = list!!.get(position).country
        viewHolder.getCode2()?.text = "+" + list!!.get(position).code
        return view!!
    }

    fun setList(list: List<CountryCodeModel>?) {
        // Keeps the given reference; notifyDataSetChanged then makes the list redraw from it.
        this.list = list
        notifyDataSetChanged()
    }

    /**
     * Plain holder whose getters return null until getView has called the setters on a newly
     * inflated row.
     */
    class ViewHolder {
        private var catalog: TextView? = null
        private var title:TextView? = null
        private var code:TextView? = null

        fun getCode2(): TextView? {
            return code
        }

        fun getCatalog(): TextView? {
            return catalog
        }

        fun getTitle(): TextView? {
            return title
        }

        fun setCode(finName: TextView?) {
            this.code = finName
        }

        fun setCatalog(catalog: TextView?) {
            this.catalog = catalog
        }

        fun setTitle(title: TextView?) {
            this.title = title
        }
    }
}
