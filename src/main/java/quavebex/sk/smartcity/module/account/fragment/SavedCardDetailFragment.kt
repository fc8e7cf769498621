/*
 * Shows one saved payment card passed in as an argument and lets the user delete it from the
 * options menu. newInstance stores the card in the arguments, onCreate reads it back, and
 * onViewCreated puts its number in the action bar and its name and icon in the layout. Delete asks
 * the list fragment tagged "savedCards" to drop its selected entry, then closes this screen.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.adapter.SavedCardsAdapter
import quavebex.sk.smartcity.module.account.model.Card
import androidx.fragment.app.Fragment

/**
 * Bundle key that newInstance writes the card under and onCreate reads it from.
 */
private const val ARG_CARD = "card"

/**
 * A simple [Fragment] subclass.
 * Use the [SavedCardDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SavedCardDetailFragment : Fragment() {

    lateinit var adapter: SavedCardsAdapter
    private var card: Card? = null
    private lateinit var cardName: TextView
    private lateinit var icon: ImageView
    private var menu: Menu? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_account_cards_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so the host calls onCreateOptionsMenu and sends menu clicks to
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

        val actionBar = (activity as MainActivity?)!!.supportActionBar
        // With no card the safe call gives null, and toString turns that into the text "null".
        actionBar?.title = card?.cardNumber.toString()



        cardName = view.findViewById(R.id.nameTextView)
        icon = view.findViewById(R.id.imageView)


        cardName.text = card?.cardName.toString()


        // Without a card the image keeps whatever the layout defines.
        card?.let { icon.setImageResource(it.iconCard) }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // onCreate runs before onViewCreated, so card is set before the views are filled.
            card = it.getParcelable(ARG_CARD)
        }
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.card_detail_menu, menu)
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_delete -> {
                // The list removes the entry at the position it recorded when this screen was
                // opened, not by matching this card; if no fragment has the tag, the safe cast
                // gives null and only this screen closes.
                val savedCardsFragment = parentFragmentManager.findFragmentByTag("savedCards") as? SavedCardsFragment
                savedCardsFragment?.remove()
                parentFragmentManager.beginTransaction().remove(this).commit()
                // Pops the "cardDetail" entry that the list added when opening this screen,
                // returning to the list.
                parentFragmentManager.popBackStack()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }


        }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(cards: Card): SavedCardDetailFragment {
            val fragment = SavedCardDetailFragment()
            val args = Bundle()
            args.putParcelable(ARG_CARD, cards)
            fragment.arguments = args
            return fragment
        }
    }
}
