/*
 * Pairs an Int image value with a title string.
 */
package quavebex.sk.smartcity.model

class PhotoAction(val image: Int, val title: String) {
}
