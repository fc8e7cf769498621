/*
 * Lists one row per credit requirement and colors each row by its deposit. A row is green when the
 * current deposit already covers it. A row is red when the selected amount covers it but the
 * current deposit does not. All other rows use the plain style. Tapping a row above the current
 * deposit selects its amount, and tapping the selected row again resets the selection to the
 * current deposit. Each change redraws all rows and reports the new amount to the parent fragment,
 * which must implement OnItemClickListener.
 */
package quavebex.sk.smartcity.module.credit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.data.CreditRequirements
import quavebex.sk.smartcity.util.DecimalNumberUtil

/**
 * These codes select the icon variant in setImageView: green and black both use the black icon,
 * and red uses the white icon.
 */
const val COLOR_BLACK = 0
const val COLOR_GREEN = 1
const val COLOR_RED = 2

class DepositAdapter(
    val parentFragment: Fragment,
    val creditRequirements: CreditRequirements,
    val deposit: Double,
    selectValue: Double
) : RecyclerView.Adapter<DepositAdapter.ViewHolder>() {

    /**
     * The amount currently chosen. It starts at selectValue and changes only through row clicks.
     */
    private var selectedValue: Double = selectValue
    /**
     * The `as` cast throws ClassCastException during construction if the parent fragment does not
     * implement OnItemClickListener.
     */
    private var callback: OnItemClickListener? = parentFragment as OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_deposit, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return creditRequirements.size()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val creditRequirement = creditRequirements.getItem(position)

        // Type ids 1 to 5 select the wallet label; any other id sets no label here.
        when (creditRequirement.typeId) {
            1L -> holder.nameTextView.setText(R.string.deposit_bike_wallet)
            2L -> holder.nameTextView.setText(R.string.deposit_e_bike_wallet)
            3L -> holder.nameTextView.setText(R.string.deposit_scooter_wallet)
            4L -> holder.nameTextView.setText(R.string.deposit_cux_wallet)
            5L -> holder.nameTextView.setText(R.string.deposit_powerbank_wallet)
        }

        holder.valueTextView.text =
            DecimalNumberUtil.formatWithoutSeparator(creditRequirement.deposit) + "€"
        // The order of checks matters: a requirement the deposit covers stays green even if it is
        // also within selectedValue. With a deposit of 10 and a selection of 30, requirements of
        // 5, 20 and 50 show as green, red and plain.
        if (creditRequirement.deposit <= deposit) {
            holder.item.setBackgroundResource(R.drawable.background_item_deposit_green)
            setImageView(holder.imageView, creditRequirement.typeId, COLOR_GREEN)
            setTextColor(
                ContextCompat.getColor(parentFragment.context!!, R.color.colorGreen500),
                holder.nameTextView, holder.valueTextView
            )
        } else if (creditRequirement.deposit <= selectedValue) {
            holder.item.setBackgroundResource(R.drawable.background_item_deposit_red)
            setImageView(holder.imageView, creditRequirement.typeId, COLOR_RED)
            setTextColor(
                ContextCompat.getColor(parentFragment.context!!, R.color.colorWhite),
                holder.nameTextView, holder.valueTextView
            )
        } else {
            holder.item.setBackgroundResource(R.drawable.background_item_deposit)
            setImageView(holder.imageView, creditRequirement.typeId, COLOR_BLACK)
            setTextColor(
                ContextCompat.getColor(parentFragment.context!!, R.color.colorBlack),
                holder.nameTextView, holder.valueTextView
            )
        }

        // Double values are compared exactly. Tapping the selected row returns the selection to
        // the current deposit. Tapping a row above the deposit selects it. Tapping a row the
        // deposit already covers, when that row is not selected, does nothing.
        holder.item.setOnClickListener {
            if (selectedValue == creditRequirement.deposit) {
                selectedValue = deposit
                // A full refresh is needed because the new selection can change the color of every
                // row between the deposit and the chosen amount.
                notifyDataSetChanged()
                callback?.onItemClick(deposit)
            } else if (creditRequirement.deposit > deposit) {
                selectedValue = creditRequirement.deposit
                notifyDataSetChanged()
                callback?.onItemClick(creditRequirement.deposit)
            }
        }
    }

    /**
     * Unknown type ids fall back to the bike icons, and unknown color codes fall back to the white
     * variant.
     */
    private fun setImageView(imageView: ImageView, typeId: Long, color: Int) {
        when (typeId) {
            1L -> {
                when (color) {
                    COLOR_BLACK -> imageView.setImageResource(R.drawable.ic_bike_black_without_padding)
                    COLOR_RED -> imageView.setImageResource(R.drawable.ic_bike_white_without_padding)
                    COLOR_GREEN -> imageView.setImageResource(R.drawable.ic_bike_black_without_padding)
                    else -> imageView.setImageResource(R.drawable.ic_bike_white_without_padding)
                }
            }
            2L -> {
                when (color) {
                    COLOR_BLACK -> imageView.setImageResource(R.drawable.ic_ebike_without_padding_black)
                    COLOR_RED -> imageView.setImageResource(R.drawable.ic_ebike_without_padding_white)
                    COLOR_GREEN -> imageView.setImageResource(R.drawable.ic_ebike_without_padding_black)
                    else -> imageView.setImageResource(R.drawable.ic_ebike_without_padding_white)
                }
            }
            3L -> {
                when (color) {
                    COLOR_BLACK -> imageView.setImageResource(R.drawable.ic_scooter_black)
                    COLOR_RED -> imageView.setImageResource(R.drawable.ic_scooter_white)
                    COLOR_GREEN -> imageView.setImageResource(R.drawable.ic_scooter_black)
                    else -> imageView.setImageResource(R.drawable.ic_scooter_white)
                }
            }
            4L -> {
                when (color) {
                    COLOR_BLACK -> imageView.setImageResource(R.drawable.ic_cux_black_without_padding)
                    COLOR_RED -> imageView.setImageResource(R.drawable.ic_cux_white_without_padding)
                    COLOR_GREEN -> imageView.setImageResource(R.drawable.ic_cux_black_without_padding)
                    else -> imageView.setImageResource(R.drawable.ic_cux_white_without_padding)
                }
            }
            5L -> {
                when (color) {
                    COLOR_BLACK -> imageView.setImageResource(R.drawable.ic_powerbank_black)
                    COLOR_RED -> imageView.setImageResource(R.drawable.ic_powerbank_white)
                    COLOR_GREEN -> imageView.setImageResource(R.drawable.ic_powerbank_black)
                    else -> imageView.setImageResource(R.drawable.ic_powerbank_white)
                }
            }
            else -> {
                when (color) {
                    COLOR_BLACK -> imageView.setImageResource(R.drawable.ic_bike_black_without_padding)
                    COLOR_RED -> imageView.setImageResource(R.drawable.ic_bike_white_without_padding)
                    COLOR_GREEN -> imageView.setImageResource(R.drawable.ic_bike_black_without_padding)
                    else -> imageView.setImageResource(R.drawable.ic_bike_white_without_padding)
                }
            }
        }
    }

    private fun setTextColor(color: Int, nameTextView: TextView, valueTextView: TextView) {
        nameTextView.setTextColor(color)
        valueTextView.setTextColor(color)
    }

    /**
     * Looks up the row's views once so that binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val imageView: ImageView = itemView.findViewById(R.id.imageView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val valueTextView: TextView = itemView.findViewById(R.id.valueTextView)
    }

    /**
     * Receives the new selected amount, which is either the tapped requirement or the current
     * deposit after a deselect.
     */
    interface OnItemClickListener {
        fun onItemClick(selectedDeposit: Double)
    }
}
