/*
 * Shows a checklist of a vehicle's parts, where the user marks the faulty ones and types a
 * description, then passes both back to the parent issue fragment. Callers build it with
 * newInstance, which packs the mode, title, an optional parts list and an optional description
 * into the arguments bundle. onCreate unpacks them into fields, and onViewCreated wires the views.
 * fillParts builds a default list for the mode only when no list was passed in, and it must run
 * before the adapter is created because the adapter receives the list. Taps come back through
 * onItemClick, which flips a part's checked flag, and the confirm button hands the description
 * text and the parts list to the parent.
 */
package quavebex.sk.smartcity.module.issue.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.VehiclePart
import quavebex.sk.smartcity.module.issue.adapter.IssuePartAdapter

/**
 * Registers itself as the adapter's click listener, so row taps arrive in onItemClick as list
 * positions.
 */
class IssuePartsFragment : Fragment(), IssuePartAdapter.OnClickListener {

    /**
     * Holds the list that is handed to the adapter and later to the parent's setParts. It is null
     * until onCreate reads the arguments or fillParts builds a default. After onViewCreated it is
     * never null, which the `!!` uses below depend on.
     */
    private var parts: ArrayList<VehiclePart>? = null
    /**
     * Assigned in onViewCreated before the adapter is attached, so onItemClick, which is only
     * triggered by that adapter, always sees it initialised.
     */
    private lateinit var partsRecyclerView: RecyclerView
    private var title: String? = null
    private var description: String? = null
    /**
     * Stays null only when the fragment has no arguments bundle. In that case fillParts matches no
     * branch and leaves the list empty.
     */
    private var mode: Int? = null

    companion object {
        /**
         * A null parts list means "build the default list for this mode". A null description
         * leaves the layout's own text in the edit field.
         */
        fun newInstance(mode: Int, title: String, parts: ArrayList<VehiclePart>?, description: String?): IssuePartsFragment {
            val fragment = IssuePartsFragment()
            val args = Bundle().apply {
                putParcelableArrayList(ARGS_PARTS, parts)
                putString(ARGS_DESCRIPTION, description)
                putString(ARGS_TITLE, title)
                putInt(ARGS_MODE, mode)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments survive fragment recreation, so the state is rebuilt here each time and not
        // taken from savedInstanceState.
        arguments?.let {
            // Yields null when the caller passed no list, and that later triggers fillParts to
            // build the defaults.
            parts = it.getParcelableArrayList(ARGS_PARTS)
            title = it.getString(ARGS_TITLE)
            description = it.getString(ARGS_DESCRIPTION)
            // Bundle.getInt returns 0 for a missing key, and 0 equals MODE_BICYCLE, so a bundle
            // without a mode falls back to the bicycle list.
            mode = it.getInt(ARGS_MODE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_issue_parts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        partsRecyclerView = view.findViewById(R.id.partsRecyclerView)
        val confirmButton = view.findViewById<Button>(R.id.confirmButton)
        val editTextDescription = view.findViewById<EditText>(R.id.descriptionEditText)
        val titleText = view.findViewById<TextView>(R.id.bikeTextView)

        // Hides the keyboard first, then pushes the typed text and the current list, with its
        // checked flags, to the parent. The two type checks are independent, so a parent of any
        // other type receives nothing and the click has no effect besides closing the keyboard.
        confirmButton.setOnClickListener {
            hideKeyboard()
            if (parentFragment is IssueFragment) {
                (parentFragment as IssueFragment).setDescription(editTextDescription.text.toString())
                (parentFragment as IssueFragment).setParts(parts!!)
            }
            if (parentFragment is IssueCUXFragment) {
                (parentFragment as IssueCUXFragment).setDescription(
                    editTextDescription.text.toString())
                (parentFragment as IssueCUXFragment).setParts(parts!!)
            }
        }

        // Must come before the adapter is built at the end of this method, since that call
        // dereferences parts with `!!`.
        fillParts()

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Requires the fragment to be attached; context!! throws otherwise. The `!!` on the next
        // line assumes the divider drawable resource resolves.
        val dividerDrawable = ContextCompat.getDrawable(context!!, R.drawable.divider_issue_part)
        dividerItemDecoration.setDrawable(dividerDrawable!!)

        // Vertical linear layout with a custom divider between rows. Adapter positions map
        // one-to-one onto indices in parts.
        partsRecyclerView.layoutManager = LinearLayoutManager(context)
        partsRecyclerView.addItemDecoration(dividerItemDecoration)
        partsRecyclerView.adapter = IssuePartAdapter(this, parts!!)

        // The edit field is only overwritten when a description was supplied, so reopening with an
        // earlier text restores it while a fresh report keeps the layout default.
        if (description != null)
            editTextDescription.setText(description)
        // A null title shows as empty text.
        titleText.text = title
    }

    /**
     * Flips the flag in place. For example, a tap on position 2 of the bicycle list turns "frame"
     * from false to true, and a second tap turns it back. notifyDataSetChanged then rebinds every
     * row, so the change shows up however the adapter reads its data.
     */
    override fun onItemClick(position: Int) {
        parts!![position].checked = !parts!![position].checked
        partsRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Builds the default checklist only when no list came in through the arguments, so a list
     * passed back from an earlier visit keeps its checked flags. Each branch appends fixed
     * entries, all unchecked, and their order is the display order. The same key, such as
     * "handlebar" or "frame", appears under several modes with different text and icon resources.
     * A mode value outside the five constants leaves an empty list, which the adapter then shows
     * as no rows.
     */
    private fun fillParts() {
        if (parts == null) {
            parts = ArrayList()
            // Bicycle branch adds 9 entries. A null mode never equals MODE_BICYCLE, so it falls
            // through to the later checks and matches none of them.
            if (mode == MODE_BICYCLE) {
                parts!!.add(
                    VehiclePart(
                        "saddle",
                        false,
                        R.string.issue_parts_bicycle_saddle_issue,
                        R.drawable.ic_report_saddle
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearFender",
                        false,
                        R.string.issue_parts_bicycle_rear_fender_issue,
                        R.drawable.ic_report_rearfender
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "lock",
                        false,
                        R.string.issue_parts_bicycle_lock_issue,
                        R.drawable.ic_report_lock
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frame",
                        false,
                        R.string.issue_parts_bicycle_frame_issue,
                        R.drawable.ic_report_frame
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "handlebar",
                        false,
                        R.string.issue_parts_bicycle_handlebar_issue,
                        R.drawable.ic_report_handlebar
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearWheel",
                        false,
                        R.string.issue_parts_bicycle_rear_wheel_issue,
                        R.drawable.ic_report_rearwheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "pedals",
                        false,
                        R.string.issue_parts_bicycle_pedals_issue,
                        R.drawable.ic_report_pedals
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontFender",
                        false,
                        R.string.issue_parts_bicycle_front_fender_issue,
                        R.drawable.ic_report_frontfender
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontWheel",
                        false,
                        R.string.issue_parts_bicycle_front_wheel_issue,
                        R.drawable.ic_report_frontwheel
                    )
                )
            } else if (mode != null && mode == MODE_CUX) {
                // CUX branch adds 8 entries. Its "trunk" and "frame" keys carry the box/helmet and
                // cowling/front-light texts.
                parts!!.add(
                    VehiclePart(
                        "handlebar",
                        false,
                        R.string.issue_parts_cux_handlebar_display_mirror_issue,
                        R.drawable.ic_report_cux_handlebar
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearLight",
                        false,
                        R.string.issue_parts_cux_rear_light_license_plate_issue,
                        R.drawable.ic_report_cux_rear_light
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontWheel",
                        false,
                        R.string.issue_parts_cux_front_wheel_issue,
                        R.drawable.ic_report_cux_front_wheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearWheel",
                        false,
                        R.string.issue_parts_cux_rear_wheel_issue,
                        R.drawable.ic_report_cux_rear_wheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "stand",
                        false,
                        R.string.issue_parts_cux_stand_issue,
                        R.drawable.ic_report_cux_stand
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "saddle",
                        false,
                        R.string.issue_parts_cux_saddle_issue,
                        R.drawable.ic_report_cux_saddle
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "trunk",
                        false,
                        R.string.issue_parts_cux_box_helmet_issue,
                        R.drawable.ic_report_cux_box
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frame",
                        false,
                        R.string.issue_parts_cux_cowling_front_light_issue,
                        R.drawable.ic_report_cux_body
                    )
                )
            } else if (mode != null && mode == MODE_SCOOTER) {
                // Scooter branch adds 9 entries. It is the only branch with "rearBrake" and
                // "frontLight", and it shares "charging" with the mountain-bike branch.
                parts!!.add(
                    VehiclePart(
                        "handlebar",
                        false,
                        R.string.issue_parts_scooter_handlebar_display_issue,
                        R.drawable.ic_report_scooter_cockpit
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearLight",
                        false,
                        R.string.issue_parts_scooter_tail_light_issue,
                        R.drawable.ic_report_scooter_tail_light
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontWheel",
                        false,
                        R.string.issue_parts_scooter_front_wheel_issue,
                        R.drawable.ic_report_scooter_front_wheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearWheel",
                        false,
                        R.string.issue_parts_scooter_rear_wheel_issue,
                        R.drawable.ic_report_scooter_rear_wheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "stand",
                        false,
                        R.string.issue_parts_scooter_stand_issue, R.drawable.ic_report_scooter_stand
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearBrake",
                        false,
                        R.string.issue_parts_scooter_brake_issue, R.drawable.ic_report_scooter_motor
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontLight",
                        false,
                        R.string.issue_parts_scooter_front_light_issue,
                        R.drawable.ic_report_scooter_head_light
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frame",
                        false,
                        R.string.issue_parts_scooter_frame_issue, R.drawable.ic_report_scooter_frame
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "charging",
                        false,
                        R.string.issue_parts_scooter_charging_connector_issue,
                        R.drawable.ic_report_scooter_charger
                    )
                )
            } else if (mode != null && mode == MODE_MOUNTAIN_BICYCLE) {
                // Mountain-bike branch adds 10 entries, the longest list. Several of its texts
                // group the wheel, brake and derailleur under one key.
                parts!!.add(
                    VehiclePart(
                        "handlebar",
                        false,
                        R.string.issue_parts_mountain_bike_handlebar_display_issue,
                        R.drawable.ic_mountain_bike_faults_handle
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontWheel",
                        false,
                        R.string.issue_parts_mountain_bicycle_frontwheel_brake_derailleur,
                        R.drawable.ic_mountain_bike_faults_frontwheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearWheel",
                        false,
                        R.string.issue_parts_mountain_bicycle_rearwheel_brake_derailleur,
                        R.drawable.ic_mountain_bike_faults_rearwheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frame",
                        false,
                        R.string.issue_parts_mountain_bicycle_frame_issue,
                        R.drawable.ic_mountain_bike_faults_frame
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "charging",
                        false,
                        R.string.issue_parts_mountain_bike_charging_connector_issue,
                        R.drawable.ic_mountain_bike_fault_charging
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "pedals",
                        false,
                        R.string.issue_parts_mountain_bicycle_pedals_frontderailleur,
                        R.drawable.ic_mountain_bike_faults_pedals
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "lock",
                        false,
                        R.string.issue_parts_mountain_bicycle_lock_issue,
                        R.drawable.ic_mountain_bike_faults_lock
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "saddle",
                        false,
                        R.string.issue_parts_mountain_bicycle_saddle_issue,
                        R.drawable.ic_mountain_bike_faults_saddle
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontFender",
                        false,
                        R.string.issue_parts_mountain_bicycle_frontfender_issue,
                        R.drawable.ic_mountain_bike_faults_fromtm
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearFender",
                        false,
                        R.string.issue_parts_mountain_bicycle_rearfender_issue,
                        R.drawable.ic_mountain_bike_faults_rearm
                    )
                )
            } else if (mode != null && mode == MODE_SCOOTER_TS) {
                // TS branch adds the same 8 keys in the same order as the CUX branch, paired with
                // TS-specific strings and icons.
                parts!!.add(
                    VehiclePart(
                        "handlebar",
                        false,
                        R.string.issue_parts_ts_handlebar_display_mirror_issue,
                        R.drawable.ic_ts_faults_handlebars_display
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearLight",
                        false,
                        R.string.issue_parts_ts_rear_light_license_plate_issue,
                        R.drawable.ic_ts_faults_rearlight_fender
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frontWheel",
                        false,
                        R.string.issue_parts_ts_front_wheel_issue,
                        R.drawable.ic_ts_faults_front_wheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "rearWheel",
                        false,
                        R.string.issue_parts_ts_rear_wheel_issue,
                        R.drawable.ic_ts_faults_rear_wheel
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "stand",
                        false,
                        R.string.issue_parts_ts_stand_issue,
                        R.drawable.ic_ts_faults_stand
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "saddle",
                        false,
                        R.string.issue_parts_ts_saddle_issue,
                        R.drawable.ic_ts_faults_saddle
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "trunk",
                        false,
                        R.string.issue_parts_ts_box_helmet_issue,
                        R.drawable.ic_ts_faults_trunk
                    )
                )
                parts!!.add(
                    VehiclePart(
                        "frame",
                        false,
                        R.string.issue_parts_ts_cowling_front_light_issue,
                        R.drawable.ic_ts_faults_headlight_cowling
                    )
                )
            }
        }
    }

    /**
     * Called only from the confirm click, while the fragment is attached, so activity!! holds
     * there. The cast of the possibly-null service result to a non-null InputMethodManager throws
     * if the activity is gone.
     */
    private fun hideKeyboard() {
        val inputMethodManager = activity
            ?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view, a new View is used so there is no null dereference. Such a view
        // belongs to no window, so its token does not point at any open keyboard.
        inputMethodManager.hideSoftInputFromWindow((activity!!.currentFocus ?: View(activity)).windowToken, 0)
    }
}

/**
 * Argument keys are private to this file and shared only by newInstance and onCreate, so both must
 * use the same constant for each value.
 */
private const val ARGS_PARTS = "parts"

private const val ARGS_TITLE = "title"

private const val ARGS_DESCRIPTION = "description"

private const val ARGS_MODE = "mode"

/**
 * Mode values are public so callers can pass them to newInstance; fillParts picks a list by
 * comparing against them. This one, 0, also matches the value getInt returns when the mode key is
 * missing.
 */
const val MODE_BICYCLE = 0

const val MODE_CUX = 1

/**
 * Mode 2 selects the 9-entry scooter list in fillParts.
 */
const val MODE_SCOOTER = 2

/**
 * Mode 3 selects the 10-entry mountain-bike list in fillParts.
 */
const val MODE_MOUNTAIN_BICYCLE = 3

/**
 * Mode 4 selects the 8-entry TS list in fillParts. Any value above it, or below 0, yields an empty
 * checklist.
 */
const val MODE_SCOOTER_TS = 4
