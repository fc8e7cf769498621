package quavebex.sk.smartcity.module.dashboard.model

import quavebex.sk.smartcity.data.Categories

/**
 * The dashboard row with the service categories.
 */
class ItemCategories(type: Int, val categories: Categories) : Item(type)
