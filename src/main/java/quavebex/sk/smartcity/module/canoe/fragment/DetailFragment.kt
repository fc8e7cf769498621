package quavebex.sk.smartcity.module.canoe.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentCanoeDetailBinding
import quavebex.sk.smartcity.module.credit.fragment.CreditTabFragment
import quavebex.sk.smartcity.util.DecimalNumberUtil
import com.google.android.gms.maps.MapsInitializer

private const val ARG_NUMBER = "number"
private const val ARG_SPZ = "spz"

/**
 * Canoe detail: the canoe's number and plate, the price of a sail and the user's credit and
 * deposit. A sail is charged per started hour, so the start button needs credit for the first
 * hour; otherwise the credit button opens the wallet with the missing amount.
 * Use the [DetailFragment.newInstance] factory method to create an instance of this fragment.
 */
class DetailFragment : Fragment() {
    private var number: String? = null
    private var spz: String? = null

    private var _binding: FragmentCanoeDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            number = it.getString(ARG_NUMBER)
            spz = it.getString(ARG_SPZ)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as MainActivity).supportActionBar?.title = getString(R.string.canoe_detail_app_title_canoe)

        _binding = FragmentCanoeDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MapView needs the host's lifecycle calls forwarded, starting with onCreate here.
        binding.mapView.onCreate(savedInstanceState)
        MapsInitializer.initialize(requireContext())

        binding.numberTextView.text = number
        binding.spzTextView.text = spz
        binding.priceTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(SAIL_PRICE_PER_HOUR))

        // Credit and deposit are stored in cents
        val prefs = requireContext().getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
        val credit = prefs.getInt("credit", 0) / 100.0
        val deposit = prefs.getInt("deposit", 0) / 100.0

        binding.creditActualTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(credit))
        binding.creditRequiredTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(SAIL_PRICE_PER_HOUR))
        binding.depositActualTextView.text = getString(R.string.price_euro_global, DecimalNumberUtil.format(deposit))

        val creditRequirements = (activity as MainActivity).creditRequirements?.getList() ?: arrayListOf()
        val enoughCredit = credit >= SAIL_PRICE_PER_HOUR
        binding.startButton.isEnabled = enoughCredit
        binding.buyCreditButton.visibility = if (enoughCredit) View.GONE else View.VISIBLE

        binding.buyCreditButton.setOnClickListener {
            (activity as MainActivity).replaceFragment(
                CreditTabFragment.newInstance(creditRequirements, 0.0, SAIL_PRICE_PER_HOUR - credit), "creditMain"
            )
        }
        binding.buyDepositButton.setOnClickListener {
            (activity as MainActivity).replaceFragment(CreditTabFragment.newInstance(creditRequirements), "creditMain")
        }
        // The sail starts now; SailActiveFragment counts its time and price from this moment.
        binding.startButton.setOnClickListener {
            (activity as MainActivity).replaceFragment(
                SailActiveFragment.newInstance(System.currentTimeMillis()), "sailActiveFragment"
            )
        }
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.mapView.onDestroy()
        _binding = null
    }

    companion object {
        /**
         * @param number the canoe's number
         * @param spz the canoe's registration plate
         */
        @JvmStatic
        fun newInstance(number: String, spz: String) =
            DetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_NUMBER, number)
                    putString(ARG_SPZ, spz)
                }
            }
    }
}
