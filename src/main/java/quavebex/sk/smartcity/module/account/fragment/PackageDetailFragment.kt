/*
 * Shows one price package: its validity dates, a bar of the time left, its categories, its name
 * and its device brand logo. newInstance puts the package into the arguments bundle, onCreate
 * reads it back, and onViewCreated binds the views. A missing package makes the !! reads throw.
 * The logo is looked up in the brands list of the hosting MainActivity, so the fragment must sit
 * in that activity. updateData binds the existing views again, so it may only run after
 * onViewCreated.
 */
package quavebex.sk.smartcity.module.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.adapter.PackageCategoryAdapter
import quavebex.sk.smartcity.module.account.model.UserPricePackage
import quavebex.sk.smartcity.util.CacheUtils

import com.bumptech.glide.Glide

import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.jvm.JvmStatic

/**
 * Bundle key shared by newInstance and onCreate; both sides must use the same string.
 */
private const val ARG_PRICE_PACKAGE = "pricePackage"

/**
 * Day.month.year output pattern, for example 05.03.2024, used for both ends of the range.
 */
private const val PATTERN_DATE_OUTPUT = "dd.MM.yyyy"

class PackageDetailFragment : Fragment() {

    private lateinit var nameTextView: TextView
    private lateinit var categoriesRecyclerView: RecyclerView
    private lateinit var imgBrandView: ImageView

    /**
     * Set only in onCreate from the arguments and never replaced, so updateData re-reads this same
     * object.
     */
    private var userPricePackage: UserPricePackage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            userPricePackage = bundle.getParcelable(ARG_PRICE_PACKAGE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_account_package_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val durationTextView = view.findViewById<TextView>(R.id.durationTextView)
        val durationProgressBar = view.findViewById<ProgressBar>(R.id.durationProgressBar)
        categoriesRecyclerView = view.findViewById(R.id.categoriesRecyclerView)
        nameTextView = view.findViewById(R.id.nameTextView)
        imgBrandView = view.findViewById(R.id.imgBrandView)

        // Locale.ENGLISH fixes the formatting rules so they do not follow the device locale.
        val dateFormat = SimpleDateFormat(PATTERN_DATE_OUTPUT, Locale.ENGLISH)
        val fromToText = dateFormat.format(userPricePackage!!.from) + " - " + dateFormat.format(userPricePackage!!.to)
        durationTextView.text = fromToText

        // min and max are in milliseconds
        val min = userPricePackage!!.to.time
        // from time
        val max = userPricePackage!!.from.time
        // The bar counts in seconds: max is the whole package length and progress is the time
        // still left. For a 30-day package with 10 days left, max is 2592000 and progress is
        // 864000.
        val now = System.currentTimeMillis()
        val right = min - now
        durationProgressBar.max = ((min - max) / 1000).toInt()
        // Once the end date has passed the value is negative, and the bar shows it as empty.
        durationProgressBar.progress = (right / 1000).toInt()

        // Without a pricePackage, the list, name and logo keep their layout defaults.
        if (userPricePackage!!.pricePackage != null) {
            categoriesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            categoriesRecyclerView.adapter = PackageCategoryAdapter(requireContext(), userPricePackage!!.pricePackage!!.categories)

            val cacheUtils = CacheUtils()
            // The logo shows only when the package names a brand and the activity has a brands
            // list. The brand is matched by id.
            if (userPricePackage!!.pricePackage?.deviceBrand != null && (activity as MainActivity).brands != null) {
                for (i in (activity as MainActivity).brands!!.indices) {
                    if ((activity as MainActivity).brands!![i].id == userPricePackage!!.pricePackage!!.deviceBrand!!.id) {
                        for (j in (activity as MainActivity).brands!![i].assets!!.indices) {
                            // Every asset of type logo_rectangle starts a load into the same view,
                            // so with several matches the last request wins.
                            if ((activity as MainActivity).brands!![i].assets!![j].type.equals("logo_rectangle")) {
                                Glide.with(this).load((activity as MainActivity).brands!![i].assets!![j].path).into(imgBrandView)
                                imgBrandView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            nameTextView.text = userPricePackage!!.pricePackage!!.name
        }
    }

    /**
     * Assigns the package's categories to the adapter and refreshes the name and logo. lateinit
     * views make this throw if onViewCreated has not run.
     */
    fun updateData() {
        (categoriesRecyclerView.adapter as? PackageCategoryAdapter)
            ?.categories = userPricePackage!!.pricePackage!!.categories

        val cacheUtils = CacheUtils()
        if (userPricePackage!!.pricePackage?.deviceBrand != null && (activity as MainActivity).brands != null) {
            for (i in (activity as MainActivity).brands!!.indices) {
                if ((activity as MainActivity).brands!![i].id == userPricePackage!!.pricePackage!!.deviceBrand!!.id) {
                    for (j in (activity as MainActivity).brands!![i].assets!!.indices) {
                        if ((activity as MainActivity).brands!![i].assets!![j].type.equals("logo_rectangle")) {
                            Glide.with(this).load((activity as MainActivity).brands!![i].assets!![j].path).into(imgBrandView)
                            imgBrandView.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

        nameTextView.text = userPricePackage!!.pricePackage!!.name

        // Needed because assigning the adapter's list alone does not redraw the rows.
        categoriesRecyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        /**
         * Lets Java callers call newInstance on the class without going through Companion.
         */
        @JvmStatic
        fun newInstance(userPricePackage: UserPricePackage) = PackageDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_PRICE_PACKAGE, userPricePackage)
            }
        }
    }
}
