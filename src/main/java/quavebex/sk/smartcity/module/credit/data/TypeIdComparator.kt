/*
 * Orders CreditRequirement items by ascending typeId; a null argument throws a
 * NullPointerException from the !! operator.
 */
package quavebex.sk.smartcity.module.credit.data

import quavebex.sk.smartcity.module.account.model.CreditRequirement

class TypeIdComparator : Comparator<CreditRequirement> {
    override fun compare(first: CreditRequirement?, second: CreditRequirement?): Int {
        return first!!.typeId.compareTo(second!!.typeId)
    }
}
