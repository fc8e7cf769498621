/*
 * Builds a category's menu as a list of Group entries with ids 0 to 3, each holding a normal icon,
 * a selected icon and a title string. Only "public_transport" and "public_parking" fill the list.
 * Any other id returns an empty list.
 */
package quavebex.sk.smartcity.module.publictransport.data

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.Group

class Menu {

    companion object {

        /**
         * A null selectCategoryId equals neither string, so the method returns an empty list.
         */
        fun newInstance(selectCategoryId: String?): ArrayList<Group> {

            // The 4 is only an initial capacity. It matches the number of entries either branch
            // adds.
            val menus = ArrayList<Group>(4)

            if (selectCategoryId == "public_transport") {

                menus.add(Group(0, R.drawable.ic_public_transport_scan, R.drawable.ic_public_transport_scan_select, R.string.menu_scan_public_transport))
                menus.add(Group(1, R.drawable.ic_public_transport_ticket, R.drawable.ic_public_transport_ticket_select, R.string.menu_buy_tickets_public_transport))
                menus.add(Group(2, R.drawable.ic_public_transport_purchased, R.drawable.ic_public_transport_purchased_select, R.string.menu_active_tickets_public_transport))
                menus.add(Group(3, R.drawable.ic_public_transport_discount, R.drawable.ic_public_transport_discount_select, R.string.menu_discount_public_transport))

            } else if (selectCategoryId == "public_parking") {

                // Parking reuses the transport icons for the first three entries. Only the titles
                // and the fourth entry's icons differ.
                menus.add(Group(0, R.drawable.ic_public_transport_scan, R.drawable.ic_public_transport_scan_select, R.string.menu_scan_public_parking))
                menus.add(Group(1, R.drawable.ic_public_transport_ticket, R.drawable.ic_public_transport_ticket_select, R.string.menu_tickets_public_parking))
                menus.add(Group(2, R.drawable.ic_public_transport_purchased, R.drawable.ic_public_transport_purchased_select, R.string.menu_actual_public_parking))
                menus.add(Group(3, R.drawable.ic_menu_car_icon, R.drawable.ic_menu_car_icon_select, R.string.menu_vehicles_public_parking))
            }

            return menus
        }
    }
}
