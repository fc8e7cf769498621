/*
 * Holds every category together with a second list of only those whose hidden flag is 0, and can
 * be passed between Android components as a Parcelable. The visible list is built once, in init.
 * Only the full list is written to a parcel, so restoring runs the primary constructor and
 * rebuilds the visible list from it. Lookups by idString fall back to the first category, or to
 * position 0, when nothing matches.
 */
package quavebex.sk.smartcity.data

import android.os.Parcel
import android.os.Parcelable
import quavebex.sk.smartcity.model.Category

class Categories(val categories: ArrayList<Category>) : Parcelable {

    val visibleCategories: ArrayList<Category>

    init {
        // Filled only here, so categories added to the full list later never show up in it.
        visibleCategories = ArrayList()
        for (category in categories) {
            if (category.hidden == 0) {
                visibleCategories.add(category)
            }
        }
    }

    constructor(parcel: Parcel) : this(
        arrayListOf<Category>().apply { parcel.readList(this, Categories::class.java.classLoader) }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(categories)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun getVisibleCount(): Int {
        return visibleCategories.size
    }

    fun getCategoryByIdString(idString: String): Category {
        for (category in categories) {
            if (idString == category.idString) {
                return category
            }
        }
        // With no match the first category is returned; an empty list makes this throw
        // IndexOutOfBoundsException.
        return categories[0]
    }

    fun getVisibleCategoryPosition(idString: String): Int {
        for (i in 0..<visibleCategories.size) {
            if (idString == visibleCategories[i].idString) {
                return i
            }
        }
        // A missing id gives 0, which is also the first visible category's position.
        return 0
    }

    fun getCategoryArray(): ArrayList<Category> {
        // Hands back the visible list itself, so changes made by the caller change this object
        // too.
        return visibleCategories
    }

    companion object CREATOR : Parcelable.Creator<Categories> {
        override fun createFromParcel(parcel: Parcel): Categories {
            return Categories(parcel)
        }

        override fun newArray(size: Int): Array<Categories?> {
            return arrayOfNulls(size)
        }
    }

}
