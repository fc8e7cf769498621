package quavebex.sk.smartcity.module.ride.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.TariffZone

import java.util.ArrayList

class ZoneInfoAdapter(private val tariffZones: ArrayList<TariffZone>) :
    RecyclerView.Adapter<ZoneInfoAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_zone, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = tariffZones.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val current = tariffZones[position]

        // The background must be a GradientDrawable or the cast throws. parseColor throws
        // IllegalArgumentException on an unparseable colour string. The stroke width is 3 pixels.
        val drawable = holder.backgroundImageView.background
        (drawable as GradientDrawable).setStroke(3, Color.parseColor(current.color))
        // The title uses the same zone colour as the outline, so both always match.
        holder.titleTextView.setTextColor(Color.parseColor(current.color))

        holder.titleTextView.text = current.name
        // An empty description falls back to the speed limit, so 30 shows as "30 km/h".
        if (current.description != "") {
            holder.descriptionTextView.text = current.description
        } else {
            holder.descriptionTextView.text = "${current.speedLimit} km/h"
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val backgroundImageView: ImageView = itemView.findViewById(R.id.backgroundImageView)
        val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
        val descriptionTextView: TextView = itemView.findViewById(R.id.descriptionTextView)
    }
}
