/*
 * Shows a list of images, one row per string in logos, each loaded by Glide into the row's image
 * view.
 */
package quavebex.sk.smartcity.module.map.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.R

import com.bumptech.glide.Glide

class VehicleClusterAdapter(var context: Context,
                        private val logos: List<String>
 ) : RecyclerView.Adapter<VehicleClusterAdapter.ViewHolder>() {



    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item: View = itemView
        val bikeImageView: ImageView = itemView.findViewById(R.id.bikeImageView)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.item_card_brand, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return logos.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide loads the string as a URL or path and ties the request to the context's lifecycle.
        // A new load replaces any earlier request on the same image view, so a recycled row does
        // not keep showing its previous image.
        val item = logos[position]
            Glide.with(context)
                .load(item)
                .into(holder.bikeImageView)
    }

}
