/*
 * Builds a fresh list of four parking menu entries on every call, each a Group made from a number,
 * two drawable resources and a string resource.
 */
package quavebex.sk.smartcity.module.parking.data

import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.module.account.model.Group
import java.util.ArrayList

class Menu {
    companion object{
        fun newInstance(): ArrayList<Group> {
            var groups = ArrayList<Group>(4)
            // The first argument runs from 0 to 3 in insertion order, so each entry's number
            // equals its index in the returned list.
            groups.add(Group(0, R.drawable.ic_public_transport_scan, R.drawable.ic_public_transport_scan_select, R.string.menu_scan_public_parking))
            groups.add(Group(1, R.drawable.ic_public_transport_ticket, R.drawable.ic_public_transport_ticket_select, R.string.menu_tickets_public_parking))
            groups.add(Group(2, R.drawable.ic_public_transport_purchased, R.drawable.ic_public_transport_purchased_select, R.string.menu_actual_public_parking))
            groups.add(Group(3, R.drawable.ic_public_transport_discount, R.drawable.ic_public_transport_discount_select, R.string.menu_discount_public_transport))
            return groups
        }
    }
}
