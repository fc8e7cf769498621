/*
 * Shows a list of CreditType entries as rows, each with an icon chosen by the entry's name and a
 * text giving any positive bonus amount. The icon choice has three cases. When the adapter-wide
 * bonusTimeNonZero flag is set, each recognised row gets its full-color icon. Otherwise a row
 * whose amount is above zero gets its black bonus icon, and any other row gets its disabled or
 * gray icon.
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
import quavebex.sk.smartcity.module.account.model.CreditType
import quavebex.sk.smartcity.util.TimeUtils

/**
 * bonusTimeNonZero applies to every row at once and takes precedence over each item's own amount
 * when the icon is picked.
 */
class BonusTimeAdapter(private val parentFragment: Fragment?, private val bonusTimes:ArrayList<CreditType>,
                       private val bonusTimeNonZero: Boolean)
    : RecyclerView.Adapter<BonusTimeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_bonus_time, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return bonusTimes.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = bonusTimes[position]
        // Names other than the six listed here set no image, so the holder's ImageView keeps
        // whatever drawable it already had.
        when (item.name){
            "bonus_time_scooter" -> {
                if (bonusTimeNonZero){
                    holder.imageView.setImageResource(R.drawable.ic_scooter)
                } else if(item.amount > 0.0){
                    holder.imageView.setImageResource(R.drawable.ic_scooter_black_bonus)
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_scooter_disable)
                }
            }
            "bonus_time_scooter_cux" -> {
                if (bonusTimeNonZero){
                    holder.imageView.setImageResource(R.drawable.ic_cux)
                } else if(item.amount > 0.0){
                    holder.imageView.setImageResource(R.drawable.ic_cux_black_bonus)
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_cux_disable)
                }
            }
            "bonus_time_electro_bike" -> {
                if (bonusTimeNonZero){
                    holder.imageView.setImageResource(R.drawable.ic_electric_bike)
                } else if(item.amount > 0.0){
                    holder.imageView.setImageResource(R.drawable.ic_electric_bike_black_bonus)
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_electric_bike_disable)
                }
            }
            "bonus_time_bicycle" -> {
                if (bonusTimeNonZero){
                    holder.imageView.setImageResource(R.drawable.ic_bike)
                } else if(item.amount > 0.0){
                    holder.imageView.setImageResource(R.drawable.ic_bike_black_bonus)
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_bike_disable)
                }
            }
            "bonus_time_bicycle_electric" -> {
                if (bonusTimeNonZero){
                    holder.imageView.setImageResource(R.drawable.ic_ebike)
                } else if(item.amount > 0.0){
                    holder.imageView.setImageResource(R.drawable.ic_ebike_black_bonus)
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_ebike_gray)
                }
            }
            "bonus_time_powerbank" -> {
                if (bonusTimeNonZero){
                    holder.imageView.setImageResource(R.drawable.ic_powerbank_red)
                } else if(item.amount > 0.0){
                    holder.imageView.setImageResource(R.drawable.ic_powerbank_black_bonus)
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_powerbank_disable)
                }
            }
        }

        // The text is cleared for zero or negative amounts because holders are reused and would
        // otherwise keep an earlier row's text. The amount is truncated to Int before
        // TimeUtils.getTimeString6 formats it, so 90.7 is passed as 90.
        if(item.amount > 0.0){
            holder.textView.text = "+"+TimeUtils.getTimeString6(item.amount.toInt())
        } else {
            holder.textView.text = ""
        }
    }

    /**
     * Looks up the two child views once when the row is inflated, so binding does not search the
     * layout again.
     */
    class ViewHolder(val item: View): RecyclerView.ViewHolder(item) {
        val textView: TextView = item.findViewById(R.id.textView)
        val imageView: ImageView = item.findViewById(R.id.imageView)
    }
}
