/*
 * Shows language names in a RecyclerView with one row marked as selected. The selected index can
 * be read by callers but only changed by a row click. onBindViewHolder colours each row by
 * comparing its position with that index. The click handler it attaches passes the row's position
 * to selectLanguage.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R

class LanguageAdapter(private val parentFragment: Fragment, private val languages: List<String>, selectedLanguage: Int) :
    RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    /**
     * Starts at the constructor's selectedLanguage. A value that matches no position leaves every
     * row unhighlighted.
     */
    var selected = selectedLanguage
        private set

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_language, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = languages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.nameTextView.text = languages[position]

        if (position == selected) {
            holder.nameTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorWhite))
            holder.item.setBackgroundColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorPrimary))
        } else {
            holder.nameTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorBlack))
            holder.item.setBackgroundColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorWhite))
        }

        holder.item.setOnClickListener {
            selectLanguage(position)
        }
    }

    /**
     * A click on the row that is already selected does nothing. Otherwise the old and new indices
     * are both notified, so only those two rows rebind and swap colours. For example, with 1
     * selected, clicking 3 rebinds row 1 in black on white and row 3 in white on the primary
     * colour.
     */
    private fun selectLanguage(select: Int) {
        if (select != selected) {
            val tmp = selected
            selected = select
            notifyItemChanged(tmp)
            notifyItemChanged(selected)
        }
    }
}
