/*
 * Binds a list of PhoneCode values to a Spinner through ArrayAdapter, which inflates and recycles
 * the rows; each view method lets the superclass build the TextView and then replaces its text.
 */
package quavebex.sk.smartcity.module.forgotpassword.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import quavebex.sk.smartcity.model.PhoneCode

/**
 * Spinner of dial codes: the closed spinner shows the code ("+421"), the drop-down list shows the
 * country name with its code.
 */
class SpinnerArrayAdapter(context: Context, phoneCodes: List<PhoneCode>) :
    ArrayAdapter<PhoneCode>(context, android.R.layout.simple_spinner_item, phoneCodes) {

    init {
        // Without this call the open list would reuse simple_spinner_item, the layout given for
        // the closed spinner.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The cast holds because simple_spinner_item is a lone TextView; the text ArrayAdapter set
        // from toString is overwritten.
        val view = super.getView(position, convertView, parent) as TextView
        view.text = getItem(position)?.code
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent) as TextView
        val phoneCode = getItem(position)
        view.text = "${phoneCode?.name} (${phoneCode?.code})"
        return view
    }
}
