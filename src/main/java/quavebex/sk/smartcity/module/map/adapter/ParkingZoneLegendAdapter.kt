/*
 * Binds parking zones into legend rows, each with a tinted square, the zone name and a
 * description. It takes two alternative sources, a list of Zone items and a list of TariffZone
 * items. The Zone list is used whenever it is non-null, and only Zone rows also get a tariff line.
 * The TariffZone list is used only when the Zone list is null. Row taps are forwarded to the
 * parent fragment, which must implement OnClick.
 */
package quavebex.sk.smartcity.module.map.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.module.parking.model.Zone
import quavebex.sk.smartcity.util.TimeUtils

class ParkingZoneLegendAdapter(parentFragment: Fragment,
                        context: Context,
                        private val items: ArrayList<Zone>?,
                        private val devicesZones: ArrayList<TariffZone>?
 ) : RecyclerView.Adapter<ParkingZoneLegendAdapter.ViewHolder>() {

    private var callback: OnClick? = null
    val myContext: Context
    init {
        // The cast runs at construction, so a fragment that does not implement OnClick throws
        // ClassCastException here rather than on a tap.
        callback = parentFragment as OnClick
        this.myContext = context
    }

    interface OnClick {
        fun onClick()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val zoneNameTextView: TextView = itemView.findViewById(R.id.zoneNameTextView)
        val zoneNameSquare: TextView = itemView.findViewById(R.id.zoneNameSquare)
        val tariffZoneTextView: TextView = itemView.findViewById(R.id.tariffZoneTextView)
        val squareImg: LinearLayout = itemView.findViewById(R.id.squareImg)
        val descriptionZoneTextView: TextView = itemView.findViewById(R.id.descriptionZoneTextView)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_parking_zone_legend, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The size comes from items whenever it is non-null, even if it is empty. Only a null
        // items falls back to devicesZones, which must then be non-null or the !! throws. For
        // example, items = null with three device zones gives 3 rows.
        return items?.size ?: devicesZones!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // getItemCount counts items whenever it is non-null, so a bind with items non-null
            // means items is non-empty. This branch therefore serves every row in that case.
            if(items != null && items.isNotEmpty()){
                var item = items[position]
                val drawableSquare: Drawable = AppCompatResources.getDrawable(myContext, R.drawable.square)!!
                val mutableDrawableSquare = DrawableCompat.wrap(drawableSquare)
                // A zone sent without "style" has no colour and keeps the layout's colours.
                item.color?.let { DrawableCompat.setTint(mutableDrawableSquare,  Color.parseColor(it)) }
                holder.squareImg.background = mutableDrawableSquare
                holder.zoneNameSquare.text = item.name
                holder.zoneNameTextView.text = item.name
                item.color?.let { holder.zoneNameTextView.setTextColor(Color.parseColor(it)) }
                holder.descriptionZoneTextView.text = item.description
                val price = myContext.getString(R.string.loan_usage_price_powerbanks)
                // Requires tariff, its price and its interval to be non-null, or the !! throws.
                // The label comes from a string resource, and the interval is turned into text by
                // TimeUtils.getTimeString4.
                holder.tariffZoneTextView.text = price + ": " + item.tariff!!.price!! + " € / " + TimeUtils.getTimeString4(item.tariff!!.interval!!)
                holder.item.setOnClickListener {
                callback?.onClick()
                }
            }else{
                if(devicesZones != null && devicesZones.isNotEmpty()){
                    var item = devicesZones[position]
                    val drawableSquare: Drawable = AppCompatResources.getDrawable(myContext, R.drawable.square)!!
                    val mutableDrawableSquare = DrawableCompat.wrap(drawableSquare)
                    // Here the colour is always parsed, so a malformed colour string makes
                    // Color.parseColor throw IllegalArgumentException.
                    DrawableCompat.setTint(mutableDrawableSquare,  Color.parseColor(item.color))
                    holder.squareImg.background = mutableDrawableSquare
                    holder.zoneNameTextView.text = item.name
                    holder.zoneNameSquare.text = item.name
                    holder.zoneNameTextView.setTextColor(Color.parseColor(item.color))
                    holder.descriptionZoneTextView.text = item.description
                    val price = myContext.getString(R.string.loan_usage_price_powerbanks)
                    // Each bind replaces the listener on the recycled row. The callback carries no
                    // position, so the parent learns only that some row was tapped.
                    holder.item.setOnClickListener {
                        callback?.onClick()
                    }
                }
            }
    }
}
