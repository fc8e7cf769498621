/*
 * Shows one public transport stop: its name, a horizontal list of lines and, for the selected
 * line, one tab per timetable variant with its times listed below. onCreate starts the stop-detail
 * request, passing this fragment to Networking, and setStop is the public entry that fills the
 * views from a response. setStop stores the response so onViewCreated can replay it into a fresh
 * view hierarchy. Clicking a line calls onItemClick, which rebuilds the tabs in setTimetable, and
 * selecting a tab makes setTimes attach a TimetableAdapter for that variant.
 */
package quavebex.sk.smartcity.module.publictransport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.publictransport.adapter.LinesAdapter
import quavebex.sk.smartcity.module.publictransport.adapter.TimetableAdapter
import quavebex.sk.smartcity.module.publictransport.model.Stop
import quavebex.sk.smartcity.module.publictransport.model.StopDetailResponse
import quavebex.sk.smartcity.networking.Networking
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

/**
 * Bundle key shared by newInstance, which writes the stop id, and onCreate, which reads it.
 */
private const val ARG_STOP_ID_STRING = "stopIdString"

class StopFragment : Fragment(), LinesAdapter.OnItemClickListener {

    /**
     * Kept as a string and parsed with toLong in onCreate, so it must hold a numeric id.
     */
    private var stopIdString: String? = null
    private lateinit var directionTitleTextView: TextView
    private lateinit var directionTextView: TextView
    private lateinit var linesRecyclerView: RecyclerView
    private lateinit var tabLayout: TabLayout
    private lateinit var stopRecyclerView: RecyclerView
    private lateinit var emptyTextView: TextView
    lateinit var detailProgressLayout: ConstraintLayout
    private lateinit var tabParent: ConstraintLayout
    private lateinit var adapter: LinesAdapter
    /**
     * Null until a response has been applied; onResume uses this to decide whether the progress
     * layout stays visible.
     */
    private var stop: Stop? = null
    /**
     * Lets onViewCreated refill the views when they are recreated without making a new request.
     */
    private var lastResponse: StopDetailResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            stopIdString = it.getString(ARG_STOP_ID_STRING)
        }
        // Runs in the fragment's lifecycleScope, so the request is tied to the fragment's lifetime
        // and is made once per fragment, not once per view.
        lifecycleScope.launch {
            Networking.publicTransportStopDetail(this@StopFragment, stopIdString!!.toLong())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        directionTitleTextView = view.findViewById(R.id.directionTitleTextView)
        directionTextView = view.findViewById(R.id.directionTextView)
        linesRecyclerView = view.findViewById(R.id.linesRecyclerView)
        tabLayout = view.findViewById(R.id.tabLayout)
        stopRecyclerView = view.findViewById(R.id.stopRecyclerView)
        emptyTextView = view.findViewById(R.id.emptyTextView)
        tabParent = view.findViewById(R.id.tabParent)
        detailProgressLayout = view.findViewById(R.id.progressLayout)

        linesRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        stopRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTimes(tab?.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Replays the cached response into the newly bound views.
        lastResponse?.let { setStop(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_public_transport_stop, container, false)

    override fun onResume() {
        super.onResume()
        detailProgressLayout.visibility = if (stop == null) View.VISIBLE else View.GONE
    }

    fun setStop(stopDetailResponse: StopDetailResponse) {
        lastResponse = stopDetailResponse
        stop = stopDetailResponse.stop
        directionTitleTextView.text = stopDetailResponse.stop.name
        if (stopDetailResponse.stop.timetable != null) {
            // Shows the first line's destination as the initial direction; stays null when the
            // line list is empty.
            directionTextView.text = stop!!.timetable?.lines?.getOrNull(0)?.destination
            adapter = LinesAdapter(this, stopDetailResponse.stop.timetable!!)
            linesRecyclerView.adapter = adapter
            // Must follow the adapter assignment, because setTimetable reads adapter.select.
            setTimetable()
        } else {
            emptyTextView.text = getString(R.string.stop_no_lines_public_transport)
            emptyTextView.visibility = View.VISIBLE
            tabParent.visibility = View.INVISIBLE
        }
    }

    private fun setTimetable() {
        // Adding the first tab to an empty TabLayout selects it, which fires onTabSelected and
        // fills stopRecyclerView through setTimes.
        tabLayout.removeAllTabs()
        // getOrNull treats an out-of-range selection as having no times, so the plain get below
        // only runs once this lookup has succeeded.
        val times = stop!!.timetable?.lines?.getOrNull(adapter.select)?.times
        if (times.isNullOrEmpty()) {
            tabParent.visibility = View.INVISIBLE
            emptyTextView.text = getString(R.string.stop_no_lines_public_transport)
            emptyTextView.visibility = View.VISIBLE
            stopRecyclerView.visibility = View.INVISIBLE
        } else {
            tabParent.visibility = View.VISIBLE
            stopRecyclerView.visibility = View.VISIBLE
            emptyTextView.visibility = View.GONE
            // Unknown variant names get a blank label but still get a tab, so each tab position
            // keeps matching its index in times.
            stop!!.timetable?.lines?.get(adapter.select)?.times?.forEach { timetableTime ->
                tabLayout.addTab(tabLayout.newTab().setText(when (timetableTime.name) {
                    "work" -> getString(R.string.stop_timetable_tab_work_public_transport)
                    "school_holiday" -> getString(R.string.stop_timetable_tab_school_holiday_public_transport)
                    "free" -> getString(R.string.stop_timetable_tab_free_public_transport)
                    else -> ""
                }))
            }
        }
    }

    /**
     * The tab position indexes the selected line's times; for example, position 1 shows times[1]
     * with the timetable's shared codes, and a null position leaves the list unchanged.
     */
    private fun setTimes(position: Int?) {
        position?.let {
            stopRecyclerView.adapter = stop!!.timetable?.lines?.get(adapter.select)?.times?.get(it)?.let { time ->
                TimetableAdapter(this, time, stop!!.timetable!!.codes)
            }
        }
    }

    override fun onItemClick(position: Int) {
        // The destination comes from the clicked position, but setTimetable builds the tabs from
        // adapter.select.
        directionTextView.text = stop!!.timetable?.lines?.get(position)?.destination
        setTimetable()
    }

    companion object {
        @JvmStatic
        fun newInstance(stopIdString: String) =
            StopFragment().apply {
                // Storing the id in arguments lets it survive when the system recreates the
                // fragment.
                arguments = Bundle().apply {
                    putString(ARG_STOP_ID_STRING, stopIdString)
                }
            }
    }
}
