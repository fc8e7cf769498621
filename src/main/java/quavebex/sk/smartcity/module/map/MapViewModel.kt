/*
 * Holds the UI state shared by the map screen and the screens opened from it: billing and identity
 * forms, vehicle battery and ride display, a service checklist of vehicle parts, ride restrictions
 * and payment switches. Almost every field follows one pattern: a private MutableLiveData, a
 * public getter, and an update method that replaces the value. Single values are set with
 * setValue, which must run on the main thread and notifies observers at once, while the lists of
 * cities, countries, parts, photos and zones use postValue so any thread may deliver them. Two
 * pause-button flags are Compose MutableState seeded from SavedStateHandle, and only their update
 * methods write the value back to it. The parts checklist is a SnapshotStateList that is changed
 * inside viewModelScope coroutines, so composables reading it recompose on each change.
 */
package quavebex.sk.smartcity.module.map

import android.net.Uri

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.TariffZone
import quavebex.sk.smartcity.model.VehiclePart
import quavebex.sk.smartcity.module.registration.model.City
import quavebex.sk.smartcity.module.registration.model.Country
import quavebex.sk.smartcity.module.ride.model.Ride

import kotlinx.coroutines.launch

/**
 * savedStateHandle is read and written only for the two pause-button keys, KEY_BUTTON_SCOOTER and
 * KEY_BUTTON_CUX; every other field starts from its literal default each time the view model is
 * created.
 */
class MapViewModel(private val savedStateHandle: SavedStateHandle)  : ViewModel() {

    //region RegistrationBillingFragmentVM

    private val _ifShowCredit = MutableLiveData<Boolean>(false)
    /**
     * The getter is typed as LiveData, so observers can read it but only updateShowCredit can
     * change it; that method uses setValue and therefore must be called on the main thread.
     */
    val ifShowCredit: LiveData<Boolean> get() = _ifShowCredit
    fun updateShowCredit(state : Boolean){
       _ifShowCredit.value = state
    }

    private val _ifShowCreditInsufficient = MutableLiveData<Boolean>(false)
    val ifShowCreditInsufficient: LiveData<Boolean> get() = _ifShowCreditInsufficient
    fun updateShowCreditInsufficient(state : Boolean){
        _ifShowCreditInsufficient.value = state
    }

    private val _ifShowDepositInsufficient = MutableLiveData<Boolean>(false)
    val ifShowDepositInsufficient: LiveData<Boolean> get() = _ifShowDepositInsufficient
    fun updateShowDepositInsufficient(state : Boolean){
        _ifShowDepositInsufficient.value = state
    }

    /**
     * Null means no sheet state has been set yet; the string values themselves come from callers,
     * and this class stores them without checking.
     */
    private val _bottomSheetState = MutableLiveData<String?>(null)
    val bottomSheetState: LiveData<String?> get() = _bottomSheetState
    fun updateBottomSheetState(state : String?){
        _bottomSheetState.value = state
    }

    private val _bottomSheetCreated = MutableLiveData<Boolean?>(null)
    /**
     * A Boolean? with a null start gives three cases: observers can tell "not reported yet" (null)
     * apart from an explicit false.
     */
    val bottomSheetCreated: LiveData<Boolean?> get() = _bottomSheetCreated
    fun updateBottomSheetCreated(state : Boolean?){
        _bottomSheetCreated.value = state
    }

    /**
     * Read by the account-upgrade face step: with no fragment type set the sheet is expanded.
     */
    val fragmentType = MutableLiveData<Boolean?>(null)
    /**
     * A plain var, not LiveData: it starts true, changing it notifies no one, and it is not kept
     * in savedStateHandle, so after process death it is true again.
     */
    var bottomSheetExpand: Boolean = true

    private val _titleAgreementUIState = MutableLiveData<String>("")
    /**
     * The inferred type here is MutableLiveData<String>, so callers can also set the value
     * directly, not only through updateTitleAgreementState.
     */
    val titleAgreementUIState get() = _titleAgreementUIState
    fun updateTitleAgreementState(string : String){
        _titleAgreementUIState.value = string
    }

    private val _countryAutoComplete = MutableLiveData<Country?>(null)
    val countryAutoComplete: LiveData<Country?> get() = _countryAutoComplete
    /**
     * The parameter is a non-null Country, so once a country is chosen this method cannot put the
     * field back to its initial null.
     */
    fun updateCountryAutoComplete(string : Country){
        _countryAutoComplete.value = string
    }

    private val _cityAutoComplete = MutableLiveData<City?>(null)
    val cityAutoComplete: LiveData<City?> get() = _cityAutoComplete
    /**
     * As with the country, updateCityAutoComplete takes a non-null City; null only ever appears as
     * the starting value.
     */
    fun updateCityAutoComplete(string : City){
        _cityAutoComplete.value = string
    }

    private val _zip = MutableLiveData<String>("")
    val zip: LiveData<String> get() = _zip
    fun updateZipBillingInfo(string : String){
        _zip.value = string
    }

    private val _uerPhotoLink = MutableLiveData<Uri?>(null)
    val userPhotoLink: LiveData<Uri?> get() = _uerPhotoLink
    /**
     * The Uri is nullable, so passing null clears a previously chosen user photo; the same holds
     * for the ID and driving-licence photo fields below.
     */
    fun updatUserPhotoLinkInfo(string : Uri?){
        _uerPhotoLink.value = string
    }

    private val _idFrontPhotoLink = MutableLiveData<Uri?>(null)
    val idFrontPhotoLink: LiveData<Uri?> get() = _idFrontPhotoLink
    fun updatIdFrontPhotoLinkInfo(string : Uri?){
        _idFrontPhotoLink.value = string
    }

    private val _drivingLicFrontPhotoLink = MutableLiveData<Uri?>(null)
    val drivingLicFrontPhotoLink: LiveData<Uri?> get() = _drivingLicFrontPhotoLink
    fun updateDrivingLicFrontPhotoLinkInfo(string : Uri?){
        _drivingLicFrontPhotoLink.value = string
    }

    private val _drivingLicRearPhotoLink = MutableLiveData<Uri?>(null)
    val drivingLicRearPhotoLink: LiveData<Uri?> get() = _drivingLicRearPhotoLink
    fun updateDrivingLicRearPhotoLinkInfo(string : Uri?){
        _drivingLicRearPhotoLink.value = string
    }

    private val _idRearPhotoLink = MutableLiveData<Uri?>(null)
    val idRearPhotoLink: LiveData<Uri?> get() = _idRearPhotoLink
    fun updatIdRearPhotoLinkInfo(string : Uri?){
        _idRearPhotoLink.value = string
    }

    private val _street = MutableLiveData<String>("")
    val street: LiveData<String> get() = _street
    fun updateStreetBillingInfo(string : String){
        _street.value = string
    }

    private val _idNumber = MutableLiveData<String>("")
    val idNumber: LiveData<String> get() = _idNumber
    fun updateIdNumberInfo(string : String){
        _idNumber.value = string
    }

    private val _drivingLicNumber = MutableLiveData<String>("")
    val drivingLicNumber: LiveData<String> get() = _drivingLicNumber
    fun updateDrivingLicNumberInfo(string : String){
        _drivingLicNumber.value = string
    }

    private val _numberHome = MutableLiveData<String>("")
    val numberHome: LiveData<String> get() = _numberHome
    fun updateNumbereHomeBillingInfo(string : String){
        _numberHome.value = string
    }
    /**
     * Null means the list has not been loaded yet, which is different from an empty list.
     */
    private val _citiesList : MutableLiveData<List<City>?> = MutableLiveData(null)
    val citiesList get() = _citiesList

    /**
     * postValue queues the value for the main thread, so citiesList.value read straight after this
     * call may still hold the old list, and if several posts arrive before delivery, only the last
     * one reaches observers.
     */
    fun updateCitiesList(string : List<City>?){
        _citiesList.postValue(string)
    }

    private val _countriesList : MutableLiveData<List<Country>?> = MutableLiveData(null)
    val countriesList get() = _countriesList

    /**
     * Same as updateCitiesList: callable from a background thread, but delivery is deferred and
     * may merge with other posts.
     */
    fun updateCountriesList(string : List<Country>?){
        _countriesList.postValue(string)
    }

    private val _contentAgreementUIState  = MutableLiveData<AnnotatedString?>(null)
    val contentAgreementUIState get() = _contentAgreementUIState

    /**
     * Holds at most one entry; setPictureList fills it with the given country name or with
     * nothing.
     */
    val autocompleteCountry  = MutableLiveData<List<String>?>(null)

    /**
     * Builds a new list for each call: a null country gives an empty list, and a name such as "X"
     * gives the one-element list ["X"]. Observers are notified on both paths because setValue is
     * used.
     */
    fun setPictureList(country : String?){
        var list = mutableListOf<String>()
        if (country == null) {
            autocompleteCountry.value = list
        }else{
            list.add(country)
            autocompleteCountry.value = list
        }

    }

    val autocompleteCity  = MutableLiveData<List<String>?>(null)

    /**
     * Works like setPictureList but fills autocompleteCity; the parameter named country carries
     * the city name as given.
     */
    fun setCitiesList(country : String?){
        var list = mutableListOf<String>()
        if (country == null) {
            autocompleteCity.value = list
        }else{
            list.add(country)
            autocompleteCity.value = list
        }

    }

    /**
     * Takes a non-null AnnotatedString, so the agreement content can be set but not reset to its
     * initial null here.
     */
    fun updateContentAgreementState(string : AnnotatedString){
        _contentAgreementUIState.value = string
    }

    private val _enableFinishButton  = MutableLiveData<Boolean?>(null)
    val enableFinishButton get() = _enableFinishButton

    /**
     * The field starts null, so observers can tell "never evaluated" apart from a disabled button;
     * the same applies to the two finish-button fields below.
     */
    fun updateEnableFinishButton(isEnable : Boolean) {
        _enableFinishButton.value = isEnable
    }

    private val _enableFinishButtonIdFragment  = MutableLiveData<Boolean?>(null)
    val enableFinishButtonIdFragment get() = _enableFinishButtonIdFragment

    fun updateEnableFinishIdFragmentButton(isEnable : Boolean) {
        _enableFinishButtonIdFragment.value = isEnable
    }

    private val _enableFinishButtonDriveLicNumFragment  = MutableLiveData<Boolean?>(null)
    val enableFinishButtonDriveLicNumFragment get() = _enableFinishButtonDriveLicNumFragment

    fun updateEnableFinishButtonDriveLicNumFragment(isEnable : Boolean) {
        _enableFinishButtonDriveLicNumFragment.value = isEnable
    }
    //endregion

    //region MainActivityVM

    private val _activeRideIsLoading = MutableLiveData<Boolean?>(null)
    /**
     * These getters expose the MutableLiveData type itself, so the flag can also be set through
     * them as well as through updateActiveRideIsLoading.
     */
    val activeRideIsLoading: MutableLiveData<Boolean?> get() = _activeRideIsLoading
    fun updateActiveRideIsLoading(isLoading : Boolean){
        _activeRideIsLoading.value = isLoading
    }

    /**
     * Starts as false, not null, so observers see a defined "not sending" state before any update.
     */
    private val _ifBillingInfoSending = MutableLiveData(false)
    val ifBillingInfoSending: MutableLiveData<Boolean> get() = _ifBillingInfoSending
    fun updateSendingBillingInfo(isLoading : Boolean){
        _ifBillingInfoSending.value = isLoading
    }

    private val _deviceDetailLoading = MutableLiveData<Boolean?>(null)
    val deviceDetailLoading: MutableLiveData<Boolean?> get() = _deviceDetailLoading
    fun updateDeviceDetailLoading(isLoading : Boolean){
        _deviceDetailLoading.value = isLoading
    }

    /**
     * The battery id fields hold Int values exactly as callers pass them and stay null until the
     * first update; nothing here checks or maps them.
     */
    private val _eBikeBatteryId = MutableLiveData<Int?>(null)
    val eBikeBatteryId: MutableLiveData<Int?> get() = _eBikeBatteryId
    fun updateEBikeBatteryId(id: Int){
        _eBikeBatteryId.value = id
    }

    private val _vehiclesBatteryId = MutableLiveData<Int?>(null)
    val vehiclesBatteryId: MutableLiveData<Int?> get() = _vehiclesBatteryId
    fun updateVehiclesBatteryId(id: Int){
        _vehiclesBatteryId.value = id
    }

    /**
     * Starts at 0 and is replaced as a whole by updateCounter or minus.
     */
    private val _counter = MutableLiveData<Int>(0)
    val counter: MutableLiveData<Int> get() = _counter
    fun updateCounter(id: Int){
        _counter.value = id
    }

    /**
     * The result comes from the argument, not from the current counter: minus(5000) sets 4000
     * whatever the counter held, and minus(500) sets -500, because no lower bound is applied.
     */
    fun minus(counter : Int){
        _counter.value = counter - 1000
    }

    private val _cuxBatteryId = MutableLiveData<Int?>(null)
    val cuxBatteryId: MutableLiveData<Int?> get() = _cuxBatteryId
    fun updateCuxBatteryId(id: Int){
        _cuxBatteryId.value = id
    }

    private val _cuxBatteryTextColorId = MutableLiveData<Int?>(null)
    val cuxBatteryTextColorId: MutableLiveData<Int?> get() = _cuxBatteryTextColorId
    fun updateCuxBatteryTextColorId(id: Int){
        _cuxBatteryTextColorId.value = id
    }

    private val _cuxBatteryWarningIcon = MutableLiveData<Int?>(null)
    val cuxBatteryWarningIcon: MutableLiveData<Int?> get() = _cuxBatteryWarningIcon
    fun updateCuxBatteryWarningIcon(id: Int){
        _cuxBatteryWarningIcon.value = id
    }

    private val _barndImageLinkHistory = MutableLiveData<String>("")
    val barndImageLinkHistory: LiveData<String> get() = _barndImageLinkHistory
    fun updateBarndImageLinkHistoryInfo(string : String){
        _barndImageLinkHistory.value = string
    }

    private val _scooterBatteryId = MutableLiveData<Int?>(null)
    val scooterBatteryId : MutableLiveData<Int?> get() = _scooterBatteryId
    fun updateScooterBatteryId(id: Int){
        _scooterBatteryId.value = id
    }

    private val _activeRideBatteryId = MutableLiveData<Int?>(null)
    val activeRideBatteryId : MutableLiveData<Int?> get() = _activeRideBatteryId
    fun updateActiveRideBatteryId(id: Int){
        _activeRideBatteryId.value = id
    }

    private val _scooterMBikeIconId = MutableLiveData<Int?>(null)
    val scooterMBikeIconId: MutableLiveData<Int?> get() = _scooterMBikeIconId
    fun updateScooterMBikeIconId(id: Int){
        _scooterMBikeIconId.value = id
    }

    private val _scooterBatteryTextColorId = MutableLiveData<Int?>(null)
    val scooterBatteryTextColorId: MutableLiveData<Int?> get() = _scooterBatteryTextColorId
    fun updateScooterBatteryTextColorId(id: Int){
        _scooterBatteryTextColorId.value = id
    }

    private val _scooterBatteryWarningIcon = MutableLiveData<Int?>(null)
    val scooterBatteryWarningIcon: MutableLiveData<Int?> get() = _scooterBatteryWarningIcon
    fun updateScooterBatteryWarningIcon(id: Int){
        _scooterBatteryWarningIcon.value = id
    }

    private val _scooterImageBrandHistory = MutableLiveData<String>("")
    val scooterImageBrandHistory: LiveData<String> get() = _scooterImageBrandHistory
    fun updateScooterImageBrandInfo(string : String){
        _scooterImageBrandHistory.value = string
    }

    /**
     * The key under which the scooter pause flag is stored in savedStateHandle; it differs from
     * KEY_BUTTON_CUX, so the two flags are saved separately.
     */
    private val KEY_BUTTON_SCOOTER = "pauseResumeScooterBtn"
    /**
     * Read once, when the view model is built: it holds the saved value if one exists and null
     * otherwise. Being Compose state, composables that read it recompose when it changes.
     */
    private val pauseScooterButtonState : MutableState<Boolean?> = mutableStateOf(savedStateHandle[KEY_BUTTON_SCOOTER])
    fun getPauseScooterButtonState():Boolean?{
        return pauseScooterButtonState.value
    }
    /**
     * Changes only the in-memory state; nothing is saved, so after process death the flag returns
     * to whatever updateScooterPauseButtonState last stored.
     */
    fun setPauseScooterButtonState(b : Boolean?){
        pauseScooterButtonState.value = b
    }
    /**
     * Writes both places, the Compose state for the current UI and savedStateHandle so that the
     * next construction of the view model starts from the same value.
     */
    fun updateScooterPauseButtonState(state: Boolean?){
        setPauseScooterButtonState(state)
        savedStateHandle[KEY_BUTTON_SCOOTER] = state
    }

    /**
     * A plain LiveData flag that starts false; unlike the pause state, it is not saved in
     * savedStateHandle.
     */
    private val _speedSwitchScooterButtonState = MutableLiveData<Boolean>(false)
    val speedSwitchScooterButtonState : LiveData<Boolean> get() = _speedSwitchScooterButtonState
    fun updateScooterSpeedSwitchBtnState(state : Boolean){
        _speedSwitchScooterButtonState.value = state
    }

    private val _showBonusLayout   = MutableLiveData<Boolean>(false)
    val showBonusLayout  : LiveData<Boolean> get() = _showBonusLayout
    fun updateBonusLayoutState(state : Boolean){
        _showBonusLayout.value = state
    }

    private val _bonusTitle  = MutableLiveData<String>("")
    val bonusTitle : LiveData<String> get() = _bonusTitle
    fun updateBonusTitle(string : String){
        _bonusTitle.value = string
    }

    private val  _enableEndButton   = MutableLiveData<Boolean>(false)
    val enableEndButton  : LiveData<Boolean> get() = _enableEndButton
    fun updateEndButtonState(state : Boolean){
        _enableEndButton.value = state
    }

    private val  _lastSelectedCategoryId = MutableLiveData<String>("")
    val lastSelectedCategoryId  : LiveData<String> get() = _lastSelectedCategoryId
    fun updateLastSelectedCategoryId(string : String){
        _lastSelectedCategoryId.value = string
    }

    /**
     * The progress value is stored as given, starting at 0f; no range is enforced here.
     */
    private val  _packageProgressBarDuration  = MutableLiveData<Float>(0f)
    val packageProgressBarDuration  : LiveData<Float> get() = _packageProgressBarDuration
    fun updateProgressBarDuration(progress : Float){
        _packageProgressBarDuration.value = progress
    }

    private val  _showProgressBAr = MutableLiveData<Boolean>(false)
    val showProgressBAr  : LiveData<Boolean> get() = _showProgressBAr
    fun ifShowProgressBar(state : Boolean){
        _showProgressBAr.value = state
    }

    private val  _localizeButtonEnableState  = MutableLiveData<Boolean>(false)
    val localizeButtonEnableState  : LiveData<Boolean> get() = _localizeButtonEnableState
    fun updateLocalizeButtonState(state : Boolean){
        _localizeButtonEnableState.value = state
    }

    //cux
    private val KEY_BUTTON_CUX = "pauseResumeBtn"
    /**
     * Seeded from KEY_BUTTON_CUX in the same way as the scooter flag; null when nothing has been
     * saved.
     */
    private val pauseScooterCuxButtonState : MutableState<Boolean?> = mutableStateOf(savedStateHandle[KEY_BUTTON_CUX])
    fun getPauseScooterCuxButtonState():Boolean?{
        return pauseScooterCuxButtonState.value
    }
    fun setPauseScooterCuxButtonState(b : Boolean?){
        pauseScooterCuxButtonState.value = b
    }
    /**
     * Like updateScooterPauseButtonState: it sets the Compose state first, then saves the same
     * value under KEY_BUTTON_CUX.
     */
    fun updateScooterCuxPauseButtonState(state: Boolean?){
        setPauseScooterCuxButtonState(state)
        savedStateHandle[KEY_BUTTON_CUX] = state
    }

    private val _menuItemChangedState = MutableLiveData(false)
    val menuItemChangedState: LiveData<Boolean> get() = _menuItemChangedState
    fun menuItemChangeState(state : Boolean){
        _menuItemChangedState.value = state
    }
    //region CUX service fragment
    private val _vehicleName = MutableLiveData<String>("")
    val vehicleName: LiveData<String> get() = _vehicleName
    fun updateVehicleName(string : String ){
        _vehicleName.value = string
    }

    private val _brandImageLink = MutableLiveData<String>("")
    val brandImageLink: LiveData<String> get() = _brandImageLink
    fun updateBrandImageLink(string : String ){
        _brandImageLink.value = string
    }

    /**
     * Null until the first post, so observers can tell "not loaded" apart from a vehicle that has
     * no parts.
     */
    private val _listOfParts : MutableLiveData<List<VehiclePart>?> = MutableLiveData(null)
    val listOfParts get() = _listOfParts

    /**
     * Uses postValue, so the update may come from a background thread and reaches observers later
     * on the main thread.
     */
    fun updateListOfParts(vehiclePart : List<VehiclePart>){
        _listOfParts.postValue(vehiclePart)
    }

    /**
     * A snapshot-aware list: adding, removing or replacing elements triggers recomposition in
     * composables that read it through itemList.
     */
    private val _itemList : SnapshotStateList<VehiclePart> = mutableStateListOf<VehiclePart>()
    /**
     * The getter is typed as a read-only List, so changes go through clearItemsList,
     * updateItemsList and updateOneItem.
     */
    val itemList :List<VehiclePart> get() = _itemList

    /**
     * viewModelScope runs on the main dispatcher in immediate mode, so when this is called from
     * the main thread the list is cleared before the call returns; from another thread, the clear
     * is queued to the main thread.
     */
    fun  clearItemsList(){
        viewModelScope.launch {
            _itemList.clear()
        }
    }

    /**
     * Appends to the existing contents and does not replace them; calling it twice with the same
     * parts lists each part twice, so clearItemsList is needed first when reloading. Both methods
     * launch on the same dispatcher, so calling them in sequence keeps that order.
     */
    fun updateItemsList(vehiclePart : List<VehiclePart>){
        viewModelScope.launch {
            vehiclePart.forEach{
                _itemList.add(it)
            }
        }

    }

    /**
     * Stores the negation of the checked argument, not of the item's current flag:
     * updateOneItem(true, 2) leaves item 2 unchecked. Putting a copy into the slot, rather than
     * changing the element in place, is what makes the snapshot list report a change. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    fun updateOneItem(checked : Boolean, index : Int){
        _itemList[index] = _itemList[index].copy(checked = !checked)
    }

    /**
     * Null until the first call, so a screen can tell "no update reported yet" apart from false.
     */
    private val _isListOfPartsUpdated = MutableLiveData<Boolean?>(null)
    val isListOfPartsUpdated get() = _isListOfPartsUpdated
    fun isListOfPartsUpdatedState(state : Boolean){
        _isListOfPartsUpdated.value = state
    }

    private val _visibilityStateOfWrongLayout = MutableLiveData<Boolean?>(null)
    val visibilityStateOfWrongLayout get() = _visibilityStateOfWrongLayout
    fun updateVisibilityState(state : Boolean){
        _visibilityStateOfWrongLayout.value = state
    }

    private val _wrongPartImageId = MutableLiveData<Int?>(null)
    val wrongPartImageId: MutableLiveData<Int?> get() = _wrongPartImageId
    fun updateWrongPartImageId(id: Int){
        _wrongPartImageId.value = id
    }

    /**
     * Null means no photos have been posted; postValue lets the photo list arrive from a
     * background thread.
     */
    private val _wrongPartsPhotoList : MutableLiveData<List<Photo>?> = MutableLiveData(null)
    val wrongPartsPhotoList get() = _wrongPartsPhotoList
    fun updateWrongPartsPhotoList(string : List<Photo>?){
        _wrongPartsPhotoList.postValue(string)
    }

    private val _issueDescription = MutableLiveData("")
    val issueDescription: LiveData<String> get() = _issueDescription
    fun updateIssueDescription(string : String){
        _issueDescription.value = string
    }
    //endregion

    //region TabHome fragment
    private val _activeRide = MutableLiveData<Ride?>(null)
    /**
     * A null ride is allowed and clears the active ride shown on the map; historyRide below works
     * the same way.
     */
    val activeRide: LiveData<Ride?> get() = _activeRide
    fun updateActiveRideOnMap(ride : Ride?){
        _activeRide.value = ride
    }

    private val _historyRide = MutableLiveData<Ride?>(null)
    val historyRide: LiveData<Ride?> get() = _historyRide
    fun updateHistoryRideOnMap(ride : Ride?){
        _historyRide.value = ride
    }

    private val _legendBtnColor = MutableLiveData("")
    val legendBtnColor: LiveData<String> get() = _legendBtnColor
    fun updateLegendBtnColor(string : String){
        _legendBtnColor.value = string
    }

    private val _historyFragmentTag = MutableLiveData<String?>(null)
    val historyFragmentTag: LiveData<String?> get() = _historyFragmentTag
    fun updateHistoryFragmentTag(string : String?){
        _historyFragmentTag.value = string
    }

    private val _rideRestrictionBackgroundColor = MutableLiveData<String?>(null)
    val rideRestrictionBackgroundColor: LiveData<String?> get() = _rideRestrictionBackgroundColor
    fun updateRideRestrictionBackgroundColor(string : String?){
         _rideRestrictionBackgroundColor.value = string
    }

    /**
     * This field is non-null, so -1 is the value observers see until updateRideRestrictionIconID
     * is first called.
     */
    private val _rideRestrictionIconID = MutableLiveData<Int>(-1)
    val rideRestrictionIconID: LiveData<Int> get() = _rideRestrictionIconID
    fun updateRideRestrictionIconID(id : Int){
        _rideRestrictionIconID.value = id
    }

    private val _rideRestrictionTitle = MutableLiveData<String?>(null)
    val rideRestrictionTitle: LiveData<String?> get() = _rideRestrictionTitle
    fun updateRideRestrictionTitle(string : String?){
        _rideRestrictionTitle.value = string
    }

    private val _rideRestrictionDescription = MutableLiveData<String?>(null)
    val rideRestrictionDescription: LiveData<String?> get() = _rideRestrictionDescription
    fun updateRideRestrictionDescription(string : String?){
        _rideRestrictionDescription.value = string
    }


    /**
     * Starts null, so observers can tell whether a visibility value has ever been reported.
     */
    private val _ifViewElementIsShown = MutableLiveData<Boolean?>(null)
    val ifViewElementIsShown: LiveData<Boolean?> get() = _ifViewElementIsShown
    fun updateViewElementIsShown(isShown:Boolean){
        _ifViewElementIsShown.value = isShown
    }

    //endregion

    //region PaymentFragment
    private val _ifFreeReturnSwitchChecked = MutableLiveData(true)
    /**
     * All four payment switches start as true, so each one is on until its update method is
     * called.
     */
    val ifFreeReturnSwitchChecked: MutableLiveData<Boolean> get() = _ifFreeReturnSwitchChecked
    fun updateFreeReturnSwitchChecked(state: Boolean){
        _ifFreeReturnSwitchChecked.value = state
    }

    private val _ifPaidReturnSwitchChecked = MutableLiveData(true)
    val ifPaidReturnSwitchChecked: MutableLiveData<Boolean> get() = _ifPaidReturnSwitchChecked
    fun updatePaidReturnSwitchChecked(state: Boolean){
        _ifPaidReturnSwitchChecked.value = state
    }

    private val _ifNoReturnSwitchChecked = MutableLiveData(true)
    val ifNoReturnSwitchChecked: MutableLiveData<Boolean> get() = _ifNoReturnSwitchChecked
    fun updateNoReturnSwitchChecked(state: Boolean){
        _ifNoReturnSwitchChecked.value = state
    }

    private val _ifNoRideSwitchChecked = MutableLiveData(true)
    val ifNoRideSwitchChecked: MutableLiveData<Boolean> get() = _ifNoRideSwitchChecked
    fun updateNoRideSwitchChecked(state: Boolean){
        _ifNoRideSwitchChecked.value = state
    }

    /**
     * Null until posted; the tariff zones arrive through postValue and may be sent from any
     * thread.
     */
    private val _listOfZone : MutableLiveData<List<TariffZone>?> = MutableLiveData(null)
    val listOfZone get() = _listOfZone
    fun updateListOfZone(string : List<TariffZone>?){
        _listOfZone.postValue(string)
    }
    //endregion

    private val _rideIsLoading = MutableLiveData<Boolean?>(null)
    /**
     * The getter exposes MutableLiveData, and updateRideLoading accepts only a non-null Boolean,
     * so null appears only before the first update.
     */
    val rideIsLoading: MutableLiveData<Boolean?> get() = _rideIsLoading
    fun updateRideLoading(isLoading : Boolean){
        _rideIsLoading.value = isLoading
    }

}
