/*
 * Shows a checklist of three document flags from a PapersCUX passed in the fragment arguments, and
 * hands that object to the parent fragment when confirmed. newInstance stores the object in the
 * arguments, onCreate reads it back, and onViewCreated binds each row to one flag. Each tap flips
 * its flag, swaps the row's icon and re-evaluates the confirm button through allChecked(). The
 * parent fragment is taken as the listener in onAttach and cleared in onDetach; confirm passes it
 * the same instance the rows have been mutating.
 */
package quavebex.sk.smartcity.module.ride.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.ride.model.PapersCUX

/**
 * Bundle key shared by newInstance, which writes the papers object, and onCreate, which reads it.
 */
private const val ARG_PAPERS_CUX = "papersCUX"

/**
 * A simple [Fragment] subclass.
 * The parent fragment must implement the
 * [RideStopPapersFragment.OnFragmentInteractionListener] interface
 * to handle interaction events.
 * Use the [RideStopPapersFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RideStopPapersFragment : Fragment() {

    /**
     * Single mutable state object for the screen: the row handlers toggle its flags in place and
     * confirm sends this same instance. It stays null until onCreate reads the arguments.
     */
    private var papersCUX: PapersCUX? = null

    private var listener: OnFragmentInteractionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the field stays null, and every !! in onViewCreated and the click
        // handlers then throws, so newInstance is the required way to create this fragment.
        arguments?.let {
            papersCUX = it.getParcelable(ARG_PAPERS_CUX)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ride_stop_papers, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val zelenaKartaLayout: LinearLayout = view.findViewById(R.id.zelenaKartaLayout)
        val zelenaKartaCheckImageView: ImageView = view.findViewById(R.id.zelenaKartaCheckImageView)

        val bielaKartaLayout: LinearLayout = view.findViewById(R.id.bielaKartaLayout)
        val bielaKartaCheckImageView: ImageView = view.findViewById(R.id.bielaKartaCheckImageView)

        val technickyPreukazLayout: LinearLayout = view.findViewById(R.id.technickyPreukazLayout)
        val technickyPreukazCheckImageView: ImageView = view.findViewById(R.id.technickyPreukazCheckImageView)

        val confirmButton: Button = view.findViewById(R.id.confirmButton)


        // A flag that is true turns false and shows the outline icon; a flag that is false turns
        // true and shows the check icon, so the icon always mirrors the stored flag.
        zelenaKartaLayout.setOnClickListener {
            if (papersCUX?.zelenaKarta!!){
                zelenaKartaCheckImageView.setImageResource(
                    R.drawable.ic_circle_outline_green)
                papersCUX?.zelenaKarta = false
            }else{
                zelenaKartaCheckImageView.setImageResource(
                    R.drawable.ic_check_circle_green)
                papersCUX?.zelenaKarta = true
            }
            // Recomputed after every toggle so the button's enabled state follows the current
            // flags rather than the state when the view was built.
            confirmButton.isEnabled = papersCUX!!.allChecked()
        }

        // Same toggle pattern as the first row, applied to bielaKarta.
        bielaKartaLayout.setOnClickListener {
            if (papersCUX?.bielaKarta!!){
                bielaKartaCheckImageView.setImageResource(
                    R.drawable.ic_circle_outline_green)
                papersCUX?.bielaKarta = false
            }else{
                bielaKartaCheckImageView.setImageResource(
                    R.drawable.ic_check_circle_green)
                papersCUX?.bielaKarta = true
            }
            confirmButton.isEnabled = papersCUX!!.allChecked()
        }

        // Same toggle pattern again, applied to technickyPreukaz.
        technickyPreukazLayout.setOnClickListener {
            if (papersCUX?.technickyPreukaz!!){
                technickyPreukazCheckImageView.setImageResource(
                    R.drawable.ic_circle_outline_green)
                papersCUX?.technickyPreukaz = false
            }else{
                technickyPreukazCheckImageView.setImageResource(
                    R.drawable.ic_check_circle_green)
                papersCUX?.technickyPreukaz = true
            }
            confirmButton.isEnabled = papersCUX!!.allChecked()
        }

        confirmButton.setOnClickListener {
            // Passes the live instance, so the listener receives every flag as last toggled.
            onButtonPressed(papersCUX!!)
        }

        // The initial icons come from the stored flags, so a view created again for the same
        // fragment instance shows the choices made earlier.
        if (!papersCUX?.zelenaKarta!!){
            zelenaKartaCheckImageView.setImageResource(
                R.drawable.ic_circle_outline_green)
        }else{
            zelenaKartaCheckImageView.setImageResource(
                R.drawable.ic_check_circle_green)
        }
        if (!papersCUX?.bielaKarta!!){
            bielaKartaCheckImageView.setImageResource(
                R.drawable.ic_circle_outline_green)
        }else{
            bielaKartaCheckImageView.setImageResource(
                R.drawable.ic_check_circle_green)
        }
        if (!papersCUX?.technickyPreukaz!!){
            technickyPreukazCheckImageView.setImageResource(
                R.drawable.ic_circle_outline_green)
        }else{
            technickyPreukazCheckImageView.setImageResource(
                R.drawable.ic_check_circle_green)
        }

        // Sets the starting enabled state, which the row handlers then keep current.
        confirmButton.isEnabled = papersCUX!!.allChecked()
    }

    private fun onButtonPressed(papersCUX: PapersCUX) {
        listener?.onFragmentInteraction(papersCUX)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener must be the parent fragment, not the activity, so attaching this fragment
        // anywhere else fails immediately with a RuntimeException.
        if (parentFragment is OnFragmentInteractionListener) {
            listener = parentFragment as OnFragmentInteractionListener
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Once detached, confirm taps reach no listener and do nothing.
        listener = null
    }

    /**
     * Must be implemented by the parent fragment to receive the
     * confirmed papers state from this fragment.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(papersCUX: PapersCUX)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param paperCUX papers state to show
         * @return A new instance of fragment RideStopPapersFragment.
         */
        @JvmStatic
        fun newInstance(paperCUX: PapersCUX) =
            RideStopPapersFragment().apply {
                arguments = Bundle().apply {
                    // The cast succeeds only if the runtime object implements Parcelable;
                    // otherwise it throws ClassCastException here, inside newInstance.
                    putParcelable(ARG_PAPERS_CUX, paperCUX as Parcelable)
                }
            }
    }
}
