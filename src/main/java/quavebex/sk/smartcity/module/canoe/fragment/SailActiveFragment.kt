package quavebex.sk.smartcity.module.canoe.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.databinding.FragmentCanoeSailActiveBinding
import quavebex.sk.smartcity.util.DecimalNumberUtil
import quavebex.sk.smartcity.util.TimeUtils
import com.google.android.gms.maps.MapsInitializer

private const val ARG_START_TIME = "startTime"

/**
 * The price of every started hour of a sail, the rate SailFragment's summary charges.
 */
internal const val SAIL_PRICE_PER_HOUR = 9.0

/**
 * The running sail: elapsed time, price so far and estimated distance, refreshed every second.
 * Ending it opens the sail summary, SailFragment.
 * Use the [SailActiveFragment.newInstance] factory method to create an instance of this fragment.
 */
class SailActiveFragment : Fragment() {
    /**
     * Epoch milliseconds of the sail's start.
     */
    private var startTime: Long = 0

    private var _binding: FragmentCanoeSailActiveBinding? = null
    private val binding get() = _binding!!

    private val handler: Handler = Handler()

    /**
     * Shows the current values and posts itself again after a second, until onPause removes it.
     */
    private val updateTimeRunnable: Runnable = object : Runnable {
        override fun run() {
            setSailTexts()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            startTime = it.getLong(ARG_START_TIME)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        (activity as MainActivity).supportActionBar?.title = getString(R.string.canoe_sail_app_title_canoe)

        _binding = FragmentCanoeSailActiveBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.mapView.onCreate(savedInstanceState)
        MapsInitializer.initialize(requireContext())

        binding.reloadButton.setOnClickListener {
            setSailTexts()
        }
        binding.endLoanTextView.setOnClickListener {
            (activity as MainActivity).replaceFragment(
                SailFragment.newInstance(startTime, System.currentTimeMillis()), "sailFragment"
            )
        }
        setSailTexts()
    }

    /**
     * Same measures as the summary: whole seconds since the start, every started hour charged,
     * distance estimated at 2 m per second.
     */
    private fun setSailTexts() {
        val time: Long = (System.currentTimeMillis() - startTime) / 1000
        binding.timeTextView.text = TimeUtils.getTimeString(time.toInt())
        binding.priceTextView.text = DecimalNumberUtil.format(maxOf((time + 3599) / 3600, 1L) * SAIL_PRICE_PER_HOUR) + "€"
        binding.distanceTextView.text = DecimalNumberUtil.formatToOneDecimalPlace((time.toDouble() * 2) / 1000) + " km"
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
        handler.post(updateTimeRunnable)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(updateTimeRunnable)
        binding.mapView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.mapView.onDestroy()
        _binding = null
    }

    companion object {
        /**
         * @param startTime epoch milliseconds of the sail's start
         */
        @JvmStatic
        fun newInstance(startTime: Long) =
            SailActiveFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_START_TIME, startTime)
                }
            }
    }
}
