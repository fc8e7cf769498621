package quavebex.sk.smartcity.module.registration.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.registration.model.City

/**
 * A custom ArrayAdapter for autocomplete of cities.
 *
 * @param context The context in which the adapter is used.
 * @param cities  The list of cities for autocomplete.
 */
class CityAutoCompleteAdapter(context: Context, cities: ArrayList<City>) : ArrayAdapter<City>(context, 0, cities) {
    /**
     * Returns a view representing the data at the specified position.
     *
     * @param position    The position of the item in the adapter's data set.
     * @param convertView The recycled view to populate.
     * @param parent      The parent ViewGroup for the view.
     * @return The view for the data at the specified position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused as is. A row is inflated only when none is given.
        // Passing false for attach lets the list add the row itself.
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_city_autocomplete, parent, false)
        }

        val city = getItem(position)

        val nameTextView = view!!.findViewById<TextView>(R.id.nameTextView)
        val descriptionTextView = view.findViewById<TextView>(R.id.descriptionTextView)

        // getItem is platform-typed and may be null, so both fields are cleared rather than
        // crashing. Both are set on every call, so a recycled row never keeps old text.
        nameTextView.text = city?.name
        descriptionTextView.text = city?.description

        return view
    }
}
