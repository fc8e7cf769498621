/*
 * Lists saved payment cards with their name, number and an icon loaded by Glide from the card's
 * iconCard. Each row has an arrow button. Taps on it are forwarded by position to the hosting
 * fragment through OnItemClickListener.
 */
package quavebex.sk.smartcity.module.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.Card

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.ArrayList

class SavedCardsAdapter(private val parentFragment: Fragment?, private val cardsList: ArrayList<Card>) :
    RecyclerView.Adapter<SavedCardsAdapter.ViewHolder>() {

    /**
     * Taken by casting the parent fragment, so the host receives clicks by implementing
     * OnItemClickListener. A null fragment gives a null callback, and button taps are then
     * ignored.
     */
    private var callback: OnItemClickListener? = parentFragment as OnItemClickListener?

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: View = itemView
        val cardName: TextView = itemView.findViewById(R.id.cardName)
        val cardNumber: TextView = itemView.findViewById(R.id.cardNumber)
        val cardIcon: ImageView = itemView.findViewById(R.id.cardIcon)
        val btn: ImageView = itemView.findViewById(R.id.rightArrowSavedCardButton)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_saved_cards, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount() = cardsList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val card = cardsList[position]
        holder.cardName.text = card.cardName
        holder.cardNumber.text = card.cardNumber
        Glide.with(holder.itemView.context)
            .load(card.iconCard)
            .apply(RequestOptions())
            .into(holder.cardIcon)

        // Reports the position this row was bound at. The host is expected to look the card up in
        // its own list.
        holder.btn.setOnClickListener { callback?.onBtnClick(position)  }
    }


    interface OnItemClickListener {
        fun onBtnClick(position: Int)
    }

    interface RemoveItem {
        fun remove()
    }
}
