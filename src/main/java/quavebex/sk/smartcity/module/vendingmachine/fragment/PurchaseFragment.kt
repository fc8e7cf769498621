/*
 * Displays a product and the machine offering it, then places the order for that pair. newInstance
 * puts both objects into the arguments, onCreate reads them back, and onViewCreated binds the
 * views and the buy button. The public progressLayout is assigned in onViewCreated, and the order
 * call receives the fragment itself so it can reach that layout when the answer arrives.
 */
package quavebex.sk.smartcity.module.vendingmachine.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.vendingmachine.model.Product
import quavebex.sk.smartcity.module.vendingmachine.model.VendingMachine
import quavebex.sk.smartcity.networking.Networking
import quavebex.sk.smartcity.util.DecimalNumberUtil

import com.bumptech.glide.Glide

import kotlinx.coroutines.launch

/**
 * Shows the product of a scanned vending machine with its price and orders it. The order task
 * hides progressLayout when the answer arrives and opens PurchaseCompleteFragment on success.
 */
class PurchaseFragment : Fragment() {

    private var vendingMachine: VendingMachine? = null
    private var product: Product? = null

    /**
     * Assigned in onViewCreated. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressLayout: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            vendingMachine = it.getParcelable("vendingMachine")
            product = it.getParcelable("product")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_vending_machine_purchase, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val nameTextView = view.findViewById<TextView>(R.id.nameTextView)
        val priceTextView = view.findViewById<TextView>(R.id.priceTextView)
        val machineNameTextView = view.findViewById<TextView>(R.id.machineNameTextView)
        val itemImageView = view.findViewById<ImageView>(R.id.itemImageView)
        val buyButton = view.findViewById<Button>(R.id.buyButton)
        progressLayout = view.findViewById(R.id.progressLayout)

        nameTextView.text = product?.name
        // The formatted amount fills the placeholder of the price_euro_global string.
        priceTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(product?.price))
        machineNameTextView.text = vendingMachine?.name

        // The image is loaded only when a product was passed.
        product?.also {
            Glide.with(requireContext()).load(it.image).into(itemImageView)
        }

        buyButton.setOnClickListener {
            // Shown before the request starts, so the progress layout is visible while the order
            // runs.
            progressLayout.visibility = View.VISIBLE
            // lifecycleScope cancels the order coroutine if the fragment is destroyed first.
            lifecycleScope.launch {
                // The !! reads assume newInstance supplied both arguments.
                Networking.postOrderVendingMachineProduct(this@PurchaseFragment, vendingMachine!!, product!!)
            }
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(vendingMachine: VendingMachine, product: Product) : PurchaseFragment {
            // The keys must match those read in onCreate.
            return PurchaseFragment().apply {
                val args = Bundle()
                args.putParcelable("vendingMachine", vendingMachine)
                args.putParcelable("product", product)
                arguments = args
            }
        }
    }
}
