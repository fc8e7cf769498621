/*
 * Maps a vehicle type, given either as a numeric id or as a string key, to an Android drawable
 * resource id in one of several icon styles. Every function in the companion works the same way:
 * it starts from a default drawable, lets a when over the input replace it on an exact match, and
 * returns the result. Null or unknown input therefore never throws and always yields that
 * function's default. The functions share no state and can be called in any order. The numeric
 * lookups and the string lookups use separate key spaces, so callers must pick the function that
 * matches the form of type they hold.
 */
package quavebex.sk.smartcity.util

import quavebex.sk.smartcity.R

/**
 * Holds no state; all lookups live in the companion object, so callers use
 * VehicleIconUtil.getIcon(...) without creating an instance.
 */
class VehicleIconUtil{
   companion object{
       /**
        * Returns the small-icon drawable for a numeric id. For example, 3L gives ic_scooter_small,
        * while 7L or null matches no branch and returns the ic_bike_small default.
        */
       fun getSmallIcon(id: Long?): Int {
           // The default equals the 1L branch, so id 1 and any unmatched id produce the same icon.
           var iconID = R.drawable.ic_bike_small
           when(id) {
                   1L -> iconID = R.drawable.ic_bike_small
                   3L   -> iconID = R.drawable.ic_scooter_small
                   2L   -> iconID = R.drawable.ic_ebike_small
                   4L   -> iconID = R.drawable.ic_cux_small
                   12L -> iconID = R.drawable.ic_mtb_ico_detail_red
                   5L -> iconID = R.drawable.ic_powerbank_red
            }
           return iconID
       }

          /**
           * Full-size counterpart of getSmallIcon, covering the same six ids; unmatched or null
           * input yields ic_bike.
           */
          fun getIcon(id: Long?): Int {
              var iconID = R.drawable.ic_bike
              when(id) {
                      1L -> iconID = R.drawable.ic_bike
                      3L    -> iconID = R.drawable.ic_scooter
                      2L    -> iconID = R.drawable.ic_ebike
                      4L    -> iconID = R.drawable.ic_cux
                      // 5L resolves to ic_powerbank_red here as in getSmallIcon, so both sizes
                      // share that drawable.
                      5L  -> iconID = R.drawable.ic_powerbank_red
                      12L  -> iconID = R.drawable.ic_mtb_red
                  }
              return iconID
          }

        /**
         * Black-styled variant for the same six numeric ids, falling back to ic_bike_black_front.
         */
        fun getBlackIcon(id: Long?): Int {
            var iconID = R.drawable.ic_bike_black_front
            when(id) {
                1L -> iconID = R.drawable.ic_bike_black_front
                3L   -> iconID = R.drawable.ic_scooter_black_2
                2L   -> iconID = R.drawable.ic_ebike_black
                4L   -> iconID = R.drawable.ic_cux_black_bonus
                12L -> iconID = R.drawable.ic_mountine_bike_black
                5L -> iconID = R.drawable.ic_powerbank_black
            }
            return iconID
        }

          /**
           * Looks up by string key instead of number. Matching is exact and case-sensitive, so
           * "Scooter" or null returns the ic_bike_white_front default.
           */
          fun getWhiteIcon(idString: String?): Int {
              var iconID = R.drawable.ic_bike_white_front
              when(idString) {
                      "electro_bike" -> iconID = R.drawable.ic_ebike_white
                      "scooter"  -> iconID = R.drawable.ic_scooter_white
                      "powerbank" -> iconID = R.drawable.ic_powerbank_white
                      "bicycle" -> iconID = R.drawable.ic_bike_white_front
                      "bicycle_mountain_electric" -> iconID = R.drawable.ic_mountaine_bike_white
                      "scooter_cux" -> iconID = R.drawable.ic_cux_white
                  }
              return iconID
          }
        /**
         * Disabled-style lookup over the same six string keys as getWhiteIcon; "bicycle" and
         * unmatched keys both return ic_bike_disable.
         */
        fun getGrayIcon(idString: String?): Int {
            var iconID = R.drawable.ic_bike_disable
            when(idString) {
                    "electro_bike"              -> iconID = R.drawable.ic_electric_bike_disable
                    "scooter"                   -> iconID = R.drawable.ic_scooter_disable
                    "bicycle"                   -> iconID = R.drawable.ic_bike_disable
                    "powerbank"                 -> iconID = R.drawable.ic_powerbank_disable
                    "bicycle_mountain_electric" -> iconID = R.drawable.ic_ico_mtb_disable
                    "scooter_cux"               -> iconID = R.drawable.ic_cux_disable
                }
            return iconID
        }

        /**
         * Covers only ids 1L to 5L; any other id, 12L included, returns ic_bike_dark_gray.
         */
        fun getDarkGrayIcon(id: Long?): Int {
            var iconID = R.drawable.ic_bike_dark_gray
            when(id) {
                1L -> iconID = R.drawable.ic_bike_dark_gray
                3L   -> iconID = R.drawable.ic_scooter_dark_gray
                2L   -> iconID = R.drawable.ic_ebike_dark_gray
                4L   -> iconID = R.drawable.ic_cux_dark_gray
                5L -> iconID = R.drawable.ic_powerbank_dark_gray
            }
            return iconID
        }

          /**
           * Accepts more keys than getWhiteIcon, adding "canoe", "public_transport" and
           * "public_parking", and treats "bicycle_electric" and "electro_bike" as separate keys
           * with different drawables.
           */
          fun getWhiteFrontIcon(idString: String?): Int{
              var iconID = R.drawable.ic_bike_white_front
              when(idString) {
                      "bicycle_electric"          -> iconID = R.drawable.ic_ebike_white
                      "scooter"                   -> iconID = R.drawable.ic_scooter_white_front
                      "bicycle"                   -> iconID = R.drawable.ic_bike_white_front
                      "canoe"                     -> iconID = R.drawable.ic_canoe_white
                      "powerbank"                 -> iconID = R.drawable.ic_powerbank_white
                      "public_transport"          -> iconID = R.drawable.ic_public_transport_white
                      "scooter_cux"               -> iconID = R.drawable.ic_motorbike_white
                      "electro_bike"              -> iconID = R.drawable.ic_electric_bike_white
                      "bicycle_mountain_electric" -> iconID = R.drawable.ic_ico_mtb_disable
                      "public_parking"            -> iconID = R.drawable.ic_parking_eei_icon_white
                  }
              return iconID
          }
          /**
           * Disabled counterpart of getWhiteFrontIcon. It has no "bicycle_mountain_electric"
           * branch, so that key gets the ic_bike_disable_front default.
           */
          fun getGrayFrontIcon(idString: String?): Int{
              var iconID = R.drawable.ic_bike_disable_front
              when(idString) {
                      "bicycle_electric" -> iconID = R.drawable.ic_ebike_disable
                      "scooter"          -> iconID = R.drawable.ic_scooter_disable_2
                      "bicycle"          -> iconID = R.drawable.ic_bike_disable_front
                      "canoe"            -> iconID = R.drawable.ic_canoe_disable
                      "powerbank"        -> iconID = R.drawable.ic_powerbank_disable
                      "public_transport" -> iconID = R.drawable.ic_public_transport_disable
                      "scooter_cux"      -> iconID = R.drawable.ic_motorbike_disable
                      "electro_bike"     -> iconID = R.drawable.ic_electric_bike_disable
                      "public_parking" -> iconID = R.drawable.ic_parking_eei_icon_white
                  }
              return iconID
          }
          /**
           * Picture lookup that also accepts order keys ("public_transport_order",
           * "public_parking_order") and "super_soco_ts". Unmatched keys return
           * ic_bike_image_small.
           */
          fun getPictureIcon(idString: String?): Int{
              var iconID = R.drawable.ic_bike_image_small
              when(idString) {
                      "bicycle"                   -> iconID = R.drawable.ic_bike_image_small
                      "bicycle_electric"          -> iconID = R.drawable.ic_ebike_image
                      "scooter"                   -> iconID = R.drawable.ic_scooter_image
                      "super_soco_ts"             -> iconID = R.drawable.ic_cux_ts_foto_small
                      "scooter_cux"               -> iconID = R.drawable.ic_cux_foto_small
                      "electro_bike"              -> iconID = R.drawable.ic_electric_bike_disable
                      "bicycle_mountain_electric" -> iconID = R.drawable.mtb
                      "powerbank"                 -> iconID = R.drawable.ic_powerbank_history
                      "public_transport_order"    -> iconID = R.drawable.ic_bus_stop
                      "public_parking_order"      -> iconID = R.drawable.ic_parking2
                  }
              return iconID
          }
   }
}
