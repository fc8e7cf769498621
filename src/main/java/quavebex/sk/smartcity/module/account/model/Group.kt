/*
 * Pairs an id with three integer values, for the image, the selected image and the name.
 */
package quavebex.sk.smartcity.module.account.model

class Group(val id: Long, val imageResource: Int, val imageResourceSelected: Int, val nameResource: Int) {

}
