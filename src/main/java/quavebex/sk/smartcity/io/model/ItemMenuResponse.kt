/*
 * Pairs a Response code with the single ItemMenu it carries.
 */
package quavebex.sk.smartcity.io.model

import quavebex.sk.smartcity.model.Response

class ItemMenuResponse(code: Int, val item: ItemMenu): Response(code)
