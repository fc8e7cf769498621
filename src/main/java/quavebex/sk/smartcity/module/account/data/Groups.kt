/*
 * Builds the fixed list of five account groups, each made of an id, two drawable resources and a
 * title string resource. Every call creates a new list, so a caller can change its copy without
 * touching any other.
 */
package quavebex.sk.smartcity.module.account.data

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.Group

class Groups {

    companion object {

        fun newInstance(): ArrayList<Group> {
            // The initial capacity of 4 is only a sizing hint; the list grows when the fifth group
            // is added.
            val groups = ArrayList<Group>(4)
            groups.add(
                Group(
                    0L,
                    R.drawable.ic_account_user,
                    R.drawable.ic_account_user_selected,
                    R.string.group_user_my_account
                )
            )
            groups.add(
                Group(
                    1L,
                    R.drawable.ic_account_credit,
                    R.drawable.ic_account_credit_selected,
                    R.string.group_credit_my_account
                )
            )
            // Position and id stop matching here: position 2 holds id 4, and ids 2 and 3 follow at
            // positions 3 and 4.
            groups.add(
                Group(
                    4L,
                    R.drawable.ic_account_transactions,
                    R.drawable.ic_account_transactions_selected,
                    R.string.group_transactions_my_account
                )
            )
            groups.add(
                Group(
                    2L,
                    R.drawable.ic_account_packages,
                    R.drawable.ic_account_packages_selected,
                    R.string.group_packages_my_account
                )
            )
            groups.add(
                Group(
                    3L,
                    R.drawable.ic_account_settings,
                    R.drawable.ic_account_settings_selected,
                    R.string.group_settings_my_account
                )
            )
            return groups
        }

    }

}
