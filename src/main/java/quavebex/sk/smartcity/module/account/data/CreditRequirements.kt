/*
 * Holds a mutable list of CreditRequirement entries and looks up deposit or credit amounts by
 * typeId. Entries are added one at a time or in bulk, read by position or as the whole backing
 * list, and sorted in place with TypeIdComparator. Every lookup scans in list order and returns
 * the first match, so when typeIds repeat, sortById can change which entry is chosen. A type that
 * is not present yields 0.0.
 */
package quavebex.sk.smartcity.module.account.data

import quavebex.sk.smartcity.module.account.model.CreditRequirement
import quavebex.sk.smartcity.module.credit.data.TypeIdComparator

class CreditRequirements {

    /**
     * Backing list; getList hands out this same instance, so changes a caller makes to it show up
     * here.
     */
    private val creditRequirements = arrayListOf<CreditRequirement>()

    fun add(creditRequirement: CreditRequirement) {
        creditRequirements.add(creditRequirement)
    }

    fun addAll(creditRequirements: ArrayList<CreditRequirement>) {
        this.creditRequirements.addAll(creditRequirements)
    }

    fun size() =
        creditRequirements.size

    /**
     * Throws IndexOutOfBoundsException when position is outside 0 until size().
     */
    fun getItem(position: Int) =
        creditRequirements[position]

    fun getBicycleDeposit(): Double {
        for (creditRequirement in creditRequirements) {
            if (creditRequirement.typeId == 1L) {
                return creditRequirement.deposit
            }
        }
        return 0.0
    }

    fun getBicycleCredit(): Double {
        for (creditRequirement in creditRequirements) {
            if (creditRequirement.typeId == 1L) {
                return creditRequirement.credit
            }
        }
        return 0.0
    }

    fun getCUXDeposit(): Double {
        for (creditRequirement in creditRequirements) {
            if (creditRequirement.typeId == 4L) {
                return creditRequirement.deposit
            }
        }
        return 0.0
    }

    fun getMtbDeposit(): Double {
        for (creditRequirement in creditRequirements) {
            if (creditRequirement.typeId == 12L) {
                return creditRequirement.deposit
            }
        }
        return 0.0
    }

    fun getPowerBankDeposit(): Double {
        for (creditRequirement in creditRequirements) {
            if (creditRequirement.typeId == 5L) {
                return creditRequirement.deposit
            }
        }
        return 0.0
    }

    /**
     * General form of the fixed-type getters: with entries of typeId 1 and 4, asking for 4 returns
     * the second entry's deposit, and asking for 7 returns 0.0.
     */
    fun getDepositByType(typeId: Long): Double {
        for (creditRequirement in creditRequirements) {
            if (creditRequirement.typeId == typeId) {
                return creditRequirement.deposit
            }
        }
        return 0.0
    }

    fun getList() =
        creditRequirements

    fun sortById() =
        creditRequirements.sortWith(TypeIdComparator())

}
