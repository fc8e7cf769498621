/*
 * Gathers the program's string constants in one companion object: preference keys, bonus-time
 * keys, fragment and dialog tags, server addresses, document types, states and reasons, and
 * category and service identifiers. As const val, each value is copied into the code that uses it
 * when that code is compiled. A few different names hold equal values, so comparing a string
 * against one of them also matches the other.
 */
package quavebex.sk.smartcity.data

/**
 * Silences unused-symbol warnings for constants that nothing refers to.
 */
@Suppress("unused")
class Constant {

    /**
     * Lets code write Constant.NAME without an instance; the class itself has no other members.
     */
    companion object {

        /**
         * Changing the value of any key used to store preferences loses what was saved under the
         * old value; Device.getUuid, for instance, would find nothing under PREF_UUID and store a
         * new random id.
         */
        const val PREF_SELECTED_LANGUAGE = "selectedLanguage"
        const val PREF_TOKEN_EXPIRE_IN = "tokenExpireIn"
        const val PREF_REFRESH_TOKEN = "refreshToken"
        const val PREF_ACCESS_TOKEN = "accessToken"
        const val PREF_API_ADDRESS = "serverAddress"
        const val PREF_DEFAULT_TICKET = "defaultTicket"
        const val PREF_DEFAULT_VEHICLE = "defaultVehicle"
        const val PREF_DEVICE_TOKEN = "deviceToken"
        const val PREF_CREDIT = "credit"
        const val PREF_MAX_CREDIT = "maxCredit"
        const val PREF_MIN_CREDIT = "minCredit"
        const val PREF_STEP_CREDIT = "stepCredit"

        /**
         * Each bonus key is "bonus_time_" followed by a category value further down. For example,
         * BONUS_TIME_CUX ends in the value of CATEGORY_CUX, and
         * BONUS_TIME_MOUNTAIN_BICYCLE_ELECTRIC ends in "bicycle_mountain_electric", with the word
         * order of CATEGORY_BICYCLE_MOUNTAIN_ELECTRIC rather than that of its own name.
         */
        const val BONUS_TIME_BICYCLE = "bonus_time_bicycle"
        const val BONUS_TIME_BICYCLE_ELECTRIC = "bonus_time_bicycle_electric"
        const val BONUS_TIME_MOUNTAIN_BICYCLE_ELECTRIC = "bonus_time_bicycle_mountain_electric"
        const val BONUS_TIME_POWER_BANK = "bonus_time_powerbank"
        const val BONUS_TIME_CUX = "bonus_time_scooter_cux"
        const val BONUS_TIME_SCOOTER = "bonus_time_scooter"
        const val BONUS_TIME_ELECTRO_BIKE = "bonus_time_electro_bike"

        /**
         * Latitude and longitude are stored under two separate keys, so a reader needs both to
         * rebuild one position.
         */
        const val PREF_LAST_KNOWN_LAT = "lastKnownLat"
        const val PREF_LAST_KNOWN_LNG = "lastKnownLng"

        const val PREF_SUPPORT_PHONE = "supportPhone"
        /**
         * The two AVAILABLE constants both equal "available" and the two HISTORY constants both
         * equal "history", so the value alone cannot tell transport from parking.
         */
        const val PUBLIC_TRANSPORT_TICKET_AVAILABLE = "available"
        const val PUBLIC_TRANSPORT_TICKET_HISTORY = "history"
        const val PUBLIC_PARKING_AVAILABLE = "available"
        const val PUBLIC_PARKING_HISTORY = "history"
        /**
         * Name of the preferences file that Device opens with MODE_PRIVATE to read and store the
         * install id under PREF_UUID.
         */
        const val SHARED_PREFERENCES = "sk.quavebex.smartcity.preferences"
        const val PREF_DEPOSIT = "deposit"
        const val INTENT_ACTION = "QuavebexCityBikeData"

        const val PREF_UUID = "uniqueId"
        /**
         * Device.getDevice sends these two values as the "appProvider" and "app" fields of its
         * device JSON.
         */
        const val APP_PROVIDER = "YOUR_APP_PROVIDER_ID"
        const val APP_NAME = "QUAVEBEX SmartWay"

        const val CHANNEL_ID_LOCAL = "id_channel_local"
        const val CHANNEL_ID_PUSH = "id_channel_push"

        const val PREF_LAST_GET_SETTINGS = "lastGetSettings"
        const val PREF_REGISTRATION_FORM = "registrationForm"
        const val PREF_REGISTRATION_NONCE = "registrationNonce"
        const val PREF_DISABLE_LOGIN = "disableLogin"
        const val PREF_DISABLE_REGISTRATION = "disableRegistration"
        const val PREF_DISABLE_RESET_PASSWORD = "disableResetPassword"
        const val PREF_HASH_MESSAGE_PREFIX = "hashMessage"

        /**
         * Date-format pattern letters: 'T' in quotes is a literal letter, MM is month and mm is
         * minute, and Z is a numeric offset from UTC.
         */
        const val DATE_INPUT_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ"

        const val TAG_DIALOG_FRAGMENT_IMAGE_PICKER = "imagePickerDialog"
        const val TAG_CAMERA_FRAGMENT = "cameraFragment"
        const val TAG_FRAGMENT_RIDE = "ride"
        const val TAG_FRAGMENT_RIDE_ACTIVE = "rideActive"
        const val TAG_FRAGMENT_RIDE_ACTIVE_SCOOTER = "rideActiveScooter"
        const val TAG_FRAGMENT_BICYCLE = "bicycle"
        const val TAG_FRAGMENT_SCOOTER_UNLOCK = "scooterUnlock"
        const val TAG_FRAGMENT_BICYCLE_UNLOCK = "bicycleUnlock"
        const val TAG_MOTORBIKE_LOW_BATTERY_DIALOG_FRAGMENT = "motorbikeLowBatteryDialog"
        const val TAG_LEGEND_DIALOG_FRAGMENT = "legendDialogFragment"
        const val TAG_FRAGMENT_BICYCLE_DETAIL = "bicycleDetail"
        const val TAG_FRAGMENT_SCOOTER_DETAIL = "scooterDetail"
        const val TAG_FRAGMENT_E_BIKE_DETAIL = "eBikeDetail"
        const val TAG_FRAGMENT_SETTINGS = "settings"
        const val TAG_FRAGMENT_ISSUE = "issue"
        const val TAG_FRAGMENT_SCAN = "scan"
        const val TAG_FRAGMENT_CREDIT_MAIN = "creditMain"
        const val TAG_FRAGMENT_RIDE_STOP_SCOOTER = "rideStopScooter"
        const val TAG_CUX_NOTICE_DIALOG_FRAGMENT = "cuxNoticeDialogFragment"
        const val TAG_CUX_NOTICE_VERIFYING_DIALOG_FRAGMENT = "cuxNoticeVerifyingDialogFragment"
        const val TAG_FRAGMENT_ACCOUNT_UPGRADE_MAIN = "AccountUpgradeMain"
        const val TAG_FRAGMENT_HISTORY_PAGER = "historyPager"
        const val TAG_FRAGMENT_RIDES = "rides"
        const val TAG_FRAGMENT_VOUCHER = "voucher"
        const val TAG_FRAGMENT_ACCOUNT = "account"

        const val TAG_FRAGMENT_POWER_BANK = "powerBankFragment"

        const val TAG_FRAGMENT_RIDE_ACTIVE_MOTORCYCLE = "rideActiveMotorcycle"
        const val TAG_FRAGMENT_RIDE_ACTIVE_MTB = "rideActiveMtb"
        const val TAG_FRAGMENT_MTB_DETAIL = "mtbDetail"
        const val TAG_FRAGMENT_LOAN = "loan"

        const val TAG_FRAGMENT_LOAN_ACTIVE = "loanActive"
        const val TAG_FRAGMENT_RIDE_STOP_MOUNTAIN_BIKE = "rideStopMountainBike"

        const val TAG_FRAGMENT_CANOE_DETAIL = "canoeDetailFragment"
        const val TAG_FRAGMENT_CANOE_UNLOCK = "canoeUnlockFragment"
        const val TAG_FRAGMENT_SAIL_ACTIVE = "activeSailFragment"
        const val TAG_FRAGMENT_SAIL_DETAIL = "detailSailFragment"
        const val ARG_DELETE_ACCOUNT = "deleteAccount"

        const val TAG_FRAGMENT_WEB_VIEW = "webView"
        const val TAG_FRAGMENT_VENDING_MACHINE_PURCHASE = "vendingMachinePurchase"
        const val TAG_FRAGMENT_VENDING_MACHINE_PURCHASE_COMPLETE = "vendingMachinePurchaseComplete"
        const val TAG_INFO_DIALOG_FRAGMENT = "infoDialogFragment"

        const val TAG_PARKING_FRAGMENT = "parkingFragment"
        const val TAG_PARKING_ZONE_DIALOG_FRAGMENT = "publicParkingZonePickerDialogFragment"
        const val TAG_PARKING_CITY_DIALOG_FRAGMENT = "publicParkingCityPickerDialogFragment"
        const val TAG_PARKING_OPERATOR_DIALOG_FRAGMENT = "publicParkingOperatorPickerDialogFragment"
        const val TAG_PARKING_CREDIT_DIALOG_FRAGMENT = "parkingCreditDialogFragment"
        const val TAG_PARKING_ECV_DIALOG_FRAGMENT = "publicParkingVehiclePickerDialogFragment"
        const val TAG_PARKING_TICKET_PICKER_DIALOG_FRAGMENT = "publicParkingTicketPickerDialogFragment"
        /**
         * Equals TAG_PARKING_MAIN_FRAGMENT, so looking up a fragment by either tag finds one added
         * under the other.
         */
        const val TAG_PARKING_BUY_TICKET_DIALOG_FRAGMENT = "parkingMainFragment"
        const val TAG_PUBLIC_TRANSPORT_FRAGMENT = "publicTransportFragment"
        const val TAG_PUBLIC_TRANSPORT_CREDIT_DIALOG_FRAGMENT = "publicTransportCreditDialogFragment"
        const val TAG_PUBLIC_TRANSPORT_TICKET_PICKER_DIALOG_FRAGMENT = "publicTransportTicketPickerDialogFragment"
        /**
         * Equals TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT, so both names refer to the same tag string.
         */
        const val TAG_PUBLIC_TRANSPORT_BUY_TICKET_DIALOG_FRAGMENT = "publicTransportMainFragment"
        const val TAG_FRAGMENT_TEST_PAGER = "testPager"

        const val TAG_REGISTRATION_FRAGMENT = "registrationFragment"
        const val TAG_FRAGMENT_USER_PACKAGE_HISTORY = "userPackageHistory"
        const val TAG_FRAGMENT_PRICE_PACKAGE_MAIN = "pricePackageMain"

        const val PREF_LOCATION_TURN_ON_REQUEST = "locationRequest"
        const val PREF_REMEMBER_CARD = "rememberCard"

        /**
         * The two server addresses have no trailing slash while WEB_URL ends with one, so paths
         * appended to them have to be joined differently.
         */
        const val DEBUG_SERVER_ADDRESS = "https://rc.sharing.example"
        const val SERVER_ADDRESS = "https://sharing.example"
        const val WEB_URL = "https://portal.example/"

        const val TAG_TICKET_LIST_PARKING_FRAGMENT = "ticket_list_parking_fragment"

        /**
         * When passed to FileProvider.getUriForFile, this must equal the authority declared for
         * that provider in the manifest.
         */
        const val AUTHORITY_FILE_PROVIDER = "quavebex.sk.smartcity.fileprovider"

        const val PREF_DOCUMENTS_VERIFIED = "documentsVerified"

        /**
         * Front and rear sides are told apart by the _a and _b suffixes.
         * DOCUMENT_TYPE_ID_CARD_WITHOUT_PHOTO and DOCUMENT_TYPE_ID_CARD are both "identity_card",
         * so the two compare equal.
         */
        const val DOCUMENT_TYPE_DRIVING_LICENSE_FRONT = "driving_license_a"
        const val DOCUMENT_TYPE_DRIVING_LICENSE_REAR = "driving_license_b"
        const val DOCUMENT_TYPE_ID_CARD_FRONT = "identity_card_a"
        const val DOCUMENT_TYPE_ID_CARD_REAR = "identity_card_b"
        const val DOCUMENT_TYPE_ID_CARD_WITHOUT_PHOTO = "identity_card"
        const val DOCUMENT_TYPE_PHOTO_WITH_ID = "photo_with_id"
        const val DOCUMENT_TYPE_ID_CARD = "identity_card"
        /**
         * States are lowercase strings and == on strings is case-sensitive, so "Approved" would
         * match none of them.
         */
        const val DOCUMENT_STATE_REJECTED = "rejected"
        const val DOCUMENT_STATE_APPROVED = "approved"
        const val DOCUMENT_STATE_PENDING = "pending"
        const val DOCUMENT_STATE_EXPIRED = "expired"
        const val DOCUMENT_REASON_REGISTRATION_DIFFERENT_PERSON = "registration_different_person"
        const val DOCUMENT_REASON_INVALID_PHOTO_WITH_ID = "invalid_photo_with_id"
        const val DOCUMENT_REASON_UNAUTHORIZED = "unauthorized"

        const val MODEL_ID_TS = "super_soco_ts"
        const val CATEGORY_POWER_BANK = "powerbank"
        const val CATEGORY_ELECTRIC = "electro_bike"
        const val CATEGORY_CUX = "scooter_cux"
        /**
         * CATEGORY_PARKING and CATEGORY_PUBLIC_TRANSPORT hold the same strings as
         * SERVICE_PUBLIC_PARKING and SERVICE_PUBLIC_TRANSPORT. SERVICE_BICYCLE and
         * SERVICE_POWER_BANKS, however, differ from CATEGORY_BICYCLE and CATEGORY_POWER_BANK by a
         * trailing s, so category and service strings are not interchangeable in general.
         */
        const val CATEGORY_PARKING = "public_parking"
        const val CATEGORY_PUBLIC_TRANSPORT = "public_transport"
        const val CATEGORY_PUBLIC_TRANSPORT_PROFILE = "public_transport_profile"
        const val CATEGORY_BICYCLE = "bicycle"
        const val CATEGORY_SCOOTER = "scooter"
        const val CATEGORY_BICYCLE_ELECTRIC = "bicycle_electric"
        const val CATEGORY_STATIC_BICYCLE_STATION = "static_bicycle_station"
        const val TAG_PUBLIC_TRANSPORT_MAIN_FRAGMENT = "publicTransportMainFragment"
        const val TAG_PARKING_MAIN_FRAGMENT = "parkingMainFragment"
        const val CATEGORY_VENDING_MACHINE = "vending_machine"
        const val CATEGORY_CANOE = "canoe"
        const val CATEGORY_BICYCLE_MOUNTAIN_ELECTRIC = "bicycle_mountain_electric"
        const val SERVICE_PUBLIC_PARKING = "public_parking"
        const val SERVICE_PUBLIC_TRANSPORT = "public_transport"
        const val SERVICE_BICYCLE = "bicycles"
        const val SERVICE_VENDING = "vending"
        const val SERVICE_POWER_BANKS = "powerbanks"
    }
}
