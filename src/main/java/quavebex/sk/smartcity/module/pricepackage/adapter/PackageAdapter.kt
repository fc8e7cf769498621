/*
 * Binds a list of price packages to RecyclerView rows and tracks at most one selected row by its
 * index. onBindViewHolder fills in the name, the price in euros and the description. It styles the
 * row as selected or not and sets the package image through setFlotily, which looks up the
 * package's device brand among the hosting MainActivity's brands. A row click moves the selection
 * and asks the adapter to rebind the old and new rows, so the styling comes from the selected
 * field at bind time. getSelectedItem lets the host read the chosen package.
 */
package quavebex.sk.smartcity.module.pricepackage.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.PricePackageProduct
import quavebex.sk.smartcity.util.DecimalNumberUtil

import com.bumptech.glide.Glide

class PackageAdapter(private val parentFragment: Fragment, private val packages: ArrayList<PricePackageProduct>) : RecyclerView.Adapter<PackageAdapter.ViewHolder>() {

    /**
     * Adapter index of the highlighted row, with -1 meaning none; it indexes packages directly, so
     * any other value must stay below packages.size.
     */
    private var selected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_wallet_package, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = packages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val productPackage = packages[position]

        holder.nameTextView.text = productPackage.pricePackage.name
        // The price is formatted by DecimalNumberUtil and followed by the euro sign with no space.
        holder.priceTextView.text = "${DecimalNumberUtil.format(productPackage.pricePackage.price)}€"
        holder.descriptionTextView.text = productPackage.pricePackage.description

        // Both branches set every styled property, because a recycled holder may still carry the
        // other state from an earlier row.
        if (selected == position) {
            holder.item.background = ContextCompat.getDrawable(parentFragment.context!!, R.drawable.wallet_package_selected_bg)
            holder.nameTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorWhite))
            holder.priceTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorWhite))
            holder.checkImageView.visibility = View.VISIBLE
            holder.descriptionTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorWhite))
        } else {
            holder.item.background = ContextCompat.getDrawable(parentFragment.context!!, R.drawable.wallet_package_bg)
            holder.nameTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorBlack))
            holder.priceTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorBlack))
            holder.checkImageView.visibility = View.INVISIBLE
            holder.descriptionTextView.setTextColor(ContextCompat.getColor(parentFragment.context!!, R.color.colorGray800))
        }
        setFlotily(holder,productPackage)
        // Example: with row 2 selected, clicking row 5 sets selected to 5 and rebinds rows 2 and
        // 5. Clicking row 5 again finds oldSelected equal to selected, so selected is reset to -1
        // and row 5 is rebound unselected.
        holder.item.setOnClickListener {
            val oldSelected = selected
            // The holder's current position is read at click time, because the position captured
            // at bind time can be stale once items move.
            selected = holder.adapterPosition

            if (oldSelected != -1) {
                notifyItemChanged(oldSelected)
                setFlotily(holder,productPackage)
            }

            // Clicking the selected item again deselects it
            if (oldSelected == selected) {
                selected = -1
            }
            notifyItemChanged(holder.adapterPosition)
            setFlotily(holder,productPackage)
        }
    }

    /**
     * Returns null while nothing is selected; otherwise returns the package at the selected index.
     */
    fun getSelectedItem(): PricePackageProduct? = if (selected == -1) null else packages[selected]



    /**
     * Looks up the row's child views once per holder; the !! makes creation fail if
     * item_wallet_package lacks any of these ids.
     */
    class ViewHolder(val item: View) : RecyclerView.ViewHolder(item) {

        val nameTextView: TextView = item.findViewById<TextView>(R.id.nameTextView)!!
        val priceTextView: TextView = item.findViewById<TextView>(R.id.priceTextView)!!
        val packageImageView: ImageView = item.findViewById<ImageView>(R.id.packageImageView)!!
        val checkImageView: ImageView = item.findViewById<ImageView>(R.id.checkImageView)!!
        val descriptionTextView: TextView = item.findViewById<TextView>(R.id.descriptionTextView)!!
    }

    // Shows the rectangle logo of the package's device brand, or the default package icon
    fun setFlotily(holder: ViewHolder, productPackage: PricePackageProduct){
        // Each brand is visited in turn. A matching brand with a logo_rectangle asset loads that
        // asset's path with Glide and returns, while a null deviceBrand or a non-matching brand
        // sets the default icon. With an empty brand list no image is set here. This requires the
        // host activity to be MainActivity with non-null brands.
        for(i  in 0 until (parentFragment.activity as MainActivity).brands!!.size){
            if((productPackage.deviceBrand != null)){
                if(productPackage.deviceBrand!!.id == (parentFragment.activity as MainActivity).brands!![i].id){
                    // Assets that come before the logo_rectangle one set the default icon, which
                    // the Glide load then replaces; a matching brand without that asset leaves the
                    // default icon.
                    for(b  in 0 until (parentFragment.activity as MainActivity).brands!![i].assets!!.size){
                        if((parentFragment.activity as MainActivity).brands!![i].assets?.get(b)!!.type=="logo_rectangle"){
                            Glide.with(parentFragment.context!!).load((parentFragment.activity as MainActivity).brands!![i].assets?.get(b)!!.path).into(holder.packageImageView)
                            return
                        }
                        else{
                            holder.packageImageView.setImageResource(R.drawable.ic_package_item)
                        }
                    }
                }
                else{
                    holder.packageImageView.setImageResource(R.drawable.ic_package_item)
                }
            }
            else{
                holder.packageImageView.setImageResource(R.drawable.ic_package_item)
            }
        }

    }
}
