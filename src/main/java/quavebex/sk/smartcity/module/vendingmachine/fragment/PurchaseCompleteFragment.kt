/*
 * Shows a completed vending purchase: the product's name, its euro price, the machine's name and
 * the product image loaded with Glide. The machine and product arrive as parcelable arguments set
 * by newInstance. While the fragment is resumed, it schedules a callback that presses back after
 * ten seconds, and pausing cancels that callback. The screen therefore closes by itself only after
 * staying in the foreground for that long.
 */
package quavebex.sk.smartcity.module.vendingmachine.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.vendingmachine.model.Product
import quavebex.sk.smartcity.module.vendingmachine.model.VendingMachine
import quavebex.sk.smartcity.util.DecimalNumberUtil

import com.bumptech.glide.Glide

/**
 * A simple [Fragment] subclass.
 * Use the [PurchaseCompleteFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PurchaseCompleteFragment : Fragment() {


    private var vendingMachine: VendingMachine? = null
    private var product: Product? = null

    /**
     * Without an argument, the Handler uses the looper of the thread that constructs the fragment.
     */
    private val handler = Handler()
    private val timer = Runnable{
        activity?.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave both fields null, and the text views are then set to null.
        arguments?.let {
            vendingMachine = it.getParcelable("vendingMachine")
            product = it.getParcelable("product")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_vending_machine_purchase_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceTextView)
        val machineNameTextView = view.findViewById<TextView>(R.id.machineNameTextView)
        val itemImageView = view.findViewById<ImageView>(R.id.itemImageView)


        nameTextView.text = product?.name
        // The formatted price is inserted into the euro price string resource.
        priceTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(product?.price))

        machineNameTextView.text = vendingMachine?.name

        product?.also {
            // The image is loaded only when a product was supplied.
            Glide.with(context!!).load(it.image).into(itemImageView)
        }
    }

    override fun onResume() {
        super.onResume()
        // 10 * 1000 ms is ten seconds, and the countdown starts over on every resume.
        handler.postDelayed(timer, 10 * 1000)
    }

    override fun onPause() {
        super.onPause()
        // Removing the callback stops the fragment from pressing back while it is paused or after
        // it has been left.
        handler.removeCallbacks(timer)
    }

    companion object {

        @JvmStatic
        fun newInstance(vendingMachine: VendingMachine, product: Product) : PurchaseCompleteFragment {
            return PurchaseCompleteFragment().apply {
                val args = Bundle()
                args.putParcelable("vendingMachine", vendingMachine)
                args.putParcelable("product", product)
                arguments = args
            }
        }
    }
}
