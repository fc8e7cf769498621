/*
 * Shows the closing screen of the account upgrade for a Category passed in through the newInstance
 * arguments. onCreate reads the category. onViewCreated then chooses a title from the category's
 * idString, hides the subtitle, and sets the close button to trigger the activity's back
 * navigation.
 */
package quavebex.sk.smartcity.module.accountupgrade.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.model.Category

/**
 * Bundle key shared by newInstance and onCreate.
 */
private const val ARG_CATEGORY = "category"

class ExitFragment : Fragment() {
    private var category: Category? = null
    /**
     * Bound before the when block runs, because hideTexts writes to it.
     */
    private lateinit var subtitleTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            category = it.getParcelable(ARG_CATEGORY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_account_upgrade_exit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleTextView = view.findViewById<TextView>(R.id.titleTextView)
        val closeButton = view.findViewById<Button>(R.id.closeButton)
        subtitleTextView = view.findViewById(R.id.subtitleTextView)

        // The !! needs arguments carrying a category, otherwise it throws. Six ids get the
        // completed title, while public_transport and public_parking get the extension title.
        // Every listed id hides the subtitle, and any other id leaves the layout's title and
        // subtitle unchanged.
        when(category!!.idString) {
            "bicycle" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_completed_my_account)
            }
            "powerbank" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_completed_my_account)
            }
            "bicycle_mountain_electric" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_completed_my_account)
            }
            "scooter" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_completed_my_account)
            }
            "vending_machine" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_completed_my_account)
            }
            "bicycle_electric" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_completed_my_account)
            }
            "public_transport" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_extension_completed_my_account)
            }
            "public_parking" -> {
                hideTexts()
                titleTextView.setText(R.string.exit_account_upgrade_extension_completed_my_account)
            }
        }

        closeButton.setOnClickListener {
            // The safe call skips this once the fragment has no activity.
            activity?.onBackPressed()
        }
    }

    private fun hideTexts() {
        // INVISIBLE keeps the space the subtitle takes in the layout, unlike GONE.
        subtitleTextView.visibility = View.INVISIBLE
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param category Category acc. to which user can fill info into user account.
         * @return A new instance of fragment ExitFragment.
         */
        @JvmStatic
        fun newInstance(category: Category) =
            ExitFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CATEGORY, category)
                }
            }
    }
}
