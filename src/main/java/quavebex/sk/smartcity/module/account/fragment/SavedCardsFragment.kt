/*
 * Lists saved payment cards in a vertical RecyclerView and opens a detail screen for the one
 * tapped. The list is built in onCreate from three fixed Card entries and handed to
 * SavedCardsAdapter, which calls back through onBtnClick. onBtnClick records the tapped position
 * and replaces the content area with SavedCardDetailFragment. When that screen deletes, it calls
 * remove, which drops the item at the recorded position. The position survives recreation through
 * the saved instance state.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.adapter.SavedCardsAdapter
import quavebex.sk.smartcity.module.account.model.Card

/**
 * A simple [Fragment] subclass.
 * Use the [SavedCardsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SavedCardsFragment : Fragment(), SavedCardsAdapter.OnItemClickListener,
    SavedCardsAdapter.RemoveItem {

    private lateinit var adapter: SavedCardsAdapter
    /**
     * Index of the card whose detail was last opened. remove deletes this index, so onBtnClick
     * must set it before remove runs.
     */
    private var selectedCardPosition = 0
    lateinit var recycler: RecyclerView
    private var list = arrayListOf<Card>()
    private var helpList = arrayListOf<Card>()


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("savedCardPosition", selectedCardPosition)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the index written in onSaveInstanceState, or 0 on first creation.
        selectedCardPosition = savedInstanceState?.getInt("savedCardPosition", 0) ?: 0

        val actionBar = (activity as MainActivity?)!!.supportActionBar
        actionBar?.title = getString(R.string.saved_cards_app_title_my_account)
        // createCards fills and returns list itself, so helpList and list are the same ArrayList.
        // The adapter shows it, onBtnClick reads from it by position and remove deletes from it.
        helpList = createCards()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_account_cards_list, container, false)
        recycler = view.findViewById(R.id.recyclerCardsView)
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler.adapter = SavedCardsAdapter(this, helpList)as RecyclerView.Adapter<*>
        // Kept typed so remove can notify the same adapter the RecyclerView holds.
        adapter = recycler.adapter as SavedCardsAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val actionBar = (activity as MainActivity?)!!.supportActionBar
        actionBar?.title = getString(R.string.saved_cards_app_title_my_account)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         */
        @JvmStatic
        fun newInstance(): SavedCardsFragment {
            val fragment = SavedCardsFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun remove() {
        // Example: with three cards and index 1 recorded, the second card is removed, row 1 is
        // animated away and the index resets to 0.
        helpList.removeAt(selectedCardPosition)
        adapter.notifyItemRemoved(selectedCardPosition)
        selectedCardPosition = 0
    }


    private fun createCards(): ArrayList<Card> {
        list.add(Card("1VISA", "****6556", iconCard = R.drawable.visa))
        list.add(
            Card(
                "2MASTER CARD",
                "****3548",
                iconCard = R.drawable.ic_card_transaction
            )
        )
        list.add(Card("3VISA ", "****5432", iconCard = R.drawable.visa))
        return list
    }

    override fun onBtnClick(position: Int) {
        // An IllegalStateException from building or running the transaction is caught and ignored,
        // and the list stays on screen.
        try {
            // The back stack entry lets the detail screen pop back to this list after a delete.
            parentFragmentManager.beginTransaction().addToBackStack("cardDetail").replace(
                R.id.contentLayout,
                list[position]?.let { SavedCardDetailFragment.newInstance(it) }!!,
                "cardDetail"
            )
                .commit()
            selectedCardPosition = position
            // commit is asynchronous; this runs the replace now. If commit throws,
            // selectedCardPosition keeps its old value.
            parentFragmentManager.executePendingTransactions()
        } catch (e: IllegalStateException) {

        }
    }
}
