/*
 * Gathers the app's server calls behind one companion object, so screens call Networking.name
 * without an instance. Each wrapper builds a fresh task from the networking.task packages and runs
 * it in one of two ways: plain functions start an AsyncTask with execute() and return at once,
 * while suspend functions call the task's own method and resume only when it returns. No wrapper
 * hands back data; the fragment or activity given to the task is what the task works with, and
 * only getRide and getVehicleById return the started AsyncTask. The token helpers at the end share
 * one preferences file holding accessToken, refreshToken and tokenExpireIn: getAccessToken reads
 * it, refreshAccessToken rewrites it, and both logout paths clear it and open LoginActivity.
 */
package quavebex.sk.smartcity.networking

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.AsyncTask
import android.widget.Toast

import androidx.fragment.app.Fragment

import quavebex.sk.smartcity.LoginActivity
import quavebex.sk.smartcity.MainActivity
import quavebex.sk.smartcity.R
import quavebex.sk.smartcity.io.RequestHandler
import quavebex.sk.smartcity.model.Category
import quavebex.sk.smartcity.model.DeviceBrands
import quavebex.sk.smartcity.model.Photo
import quavebex.sk.smartcity.model.PowerBankStation
import quavebex.sk.smartcity.model.RequestResponse
import quavebex.sk.smartcity.model.Response
import quavebex.sk.smartcity.model.VehiclePart
import quavebex.sk.smartcity.module.accountupgrade.fragment.BillingInformationFragment2
import quavebex.sk.smartcity.module.publictransport.model.Account
import quavebex.sk.smartcity.module.registraton2.model.UserData
import quavebex.sk.smartcity.module.vendingmachine.model.Product
import quavebex.sk.smartcity.module.vendingmachine.model.VendingMachine
import quavebex.sk.smartcity.module.voucher.fragment.VoucherFragment
import quavebex.sk.smartcity.networking.task.delete.DeleteCategoryTask
import quavebex.sk.smartcity.networking.task.delete.DeletePubParkVehicleIdAsyncTask
import quavebex.sk.smartcity.networking.task.get.CitiesAutoCompleteTask
import quavebex.sk.smartcity.networking.task.get.GetAccountAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetAccountTask
import quavebex.sk.smartcity.networking.task.get.GetCancellationReasonsTask
import quavebex.sk.smartcity.networking.task.get.GetCountriesAutoCompleteTask
import quavebex.sk.smartcity.networking.task.get.GetDeviceByQrCodeTask
import quavebex.sk.smartcity.networking.task.get.GetLoanByIdAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetLoansAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetPhoneCodesTask
import quavebex.sk.smartcity.networking.task.get.GetPowerBankStationTask
import quavebex.sk.smartcity.networking.task.get.GetPowerBankStationsAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetPricePackagesTask
import quavebex.sk.smartcity.networking.task.get.GetPubParkingCitiesAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetPubParkingOperatorsById
import quavebex.sk.smartcity.networking.task.get.GetPubParkingOrderById
import quavebex.sk.smartcity.networking.task.get.GetPubParkingOrdersAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetPubParkingTicketById
import quavebex.sk.smartcity.networking.task.get.GetPubParkingTicketByQR
import quavebex.sk.smartcity.networking.task.get.GetPubParkingTickets
import quavebex.sk.smartcity.networking.task.get.GetPublicParkingCityById
import quavebex.sk.smartcity.networking.task.get.GetPublicParkingVehicleById
import quavebex.sk.smartcity.networking.task.get.GetPublicParkingZoneById
import quavebex.sk.smartcity.networking.task.get.GetRideAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetRidesAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetSettingsAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetStationByIdAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetStationsAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetTicketOrders
import quavebex.sk.smartcity.networking.task.get.GetTransactionByIdTask
import quavebex.sk.smartcity.networking.task.get.GetTransactionsTask
import quavebex.sk.smartcity.networking.task.get.GetUserPricePackageTask
import quavebex.sk.smartcity.networking.task.get.GetUserPricePackagesTask
import quavebex.sk.smartcity.networking.task.get.GetVehicleByIdAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetVehicleByQRCodeAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetVehiclesAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetVehiclesTask
import quavebex.sk.smartcity.networking.task.get.GetVoucherTask
import quavebex.sk.smartcity.networking.task.get.GetZoneByIdAsyncTask
import quavebex.sk.smartcity.networking.task.get.GetZonesAsyncTask
import quavebex.sk.smartcity.networking.task.get.PubParkingOperatorsTask
import quavebex.sk.smartcity.networking.task.get.PublicParkingZonesAsyncTask
import quavebex.sk.smartcity.networking.task.get.PublicTransportAccountTask
import quavebex.sk.smartcity.networking.task.get.PublicTransportOperatorsAsyncTask
import quavebex.sk.smartcity.networking.task.get.PublicTransportOrdersAsyncTask
import quavebex.sk.smartcity.networking.task.get.PublicTransportStopDetailTask
import quavebex.sk.smartcity.networking.task.get.PublicTransportStopsAsyncTask
import quavebex.sk.smartcity.networking.task.get.PublicTransportTicketsTask
import quavebex.sk.smartcity.networking.task.get.PublicTransportVehicleDetailTask
import quavebex.sk.smartcity.networking.task.get.VehiclesPubParkingAsyncTask
import quavebex.sk.smartcity.networking.task.get.VehiclesPubTransAsyncTask
import quavebex.sk.smartcity.networking.task.post.IbanValidatorTask
import quavebex.sk.smartcity.networking.task.post.LoginAsyncTask
import quavebex.sk.smartcity.networking.task.post.LogoutTask
import quavebex.sk.smartcity.networking.task.post.PostAccountCancellationTask
import quavebex.sk.smartcity.networking.task.post.PostCategoryActivationTask
import quavebex.sk.smartcity.networking.task.post.PostContractTask
import quavebex.sk.smartcity.networking.task.post.PostDocumentsTask
import quavebex.sk.smartcity.networking.task.post.PostIssueTaskPowerbank
import quavebex.sk.smartcity.networking.task.post.PostIssuesTask
import quavebex.sk.smartcity.networking.task.post.PostMakeMoneyWithQuavebexTask
import quavebex.sk.smartcity.networking.task.post.PostOrderPricePackageTask
import quavebex.sk.smartcity.networking.task.post.PostOrderVendingMachineProductTask
import quavebex.sk.smartcity.networking.task.post.PostPasswordResetRequestTask
import quavebex.sk.smartcity.networking.task.post.PostPaymentAsyncTask
import quavebex.sk.smartcity.networking.task.post.PostPubParkingVehicle
import quavebex.sk.smartcity.networking.task.post.PostReleasePowerBankTask
import quavebex.sk.smartcity.networking.task.post.PostRideEndTask
import quavebex.sk.smartcity.networking.task.post.PostRidePauseTask
import quavebex.sk.smartcity.networking.task.post.PostRidePhotosTask
import quavebex.sk.smartcity.networking.task.post.PostRideResumeTask
import quavebex.sk.smartcity.networking.task.post.PostUnlockBoxVehicleTask
import quavebex.sk.smartcity.networking.task.post.PostVoucherTask
import quavebex.sk.smartcity.networking.task.post.PublicParkingOrderAsyncTask
import quavebex.sk.smartcity.networking.task.post.PublicTransportOrderAsyncTask
import quavebex.sk.smartcity.networking.task.post.PublicTransportPairAsyncTask
import quavebex.sk.smartcity.networking.task.post.UnlockVehicleTask
import quavebex.sk.smartcity.networking.task.post.VehicleRingTask
import quavebex.sk.smartcity.networking.task.post.billingInfo.PostBillingInfo
import quavebex.sk.smartcity.networking.task.post.billingInfo.PostBillingInfoStatus
import quavebex.sk.smartcity.networking.task.post.password.PostPasswordReset
import quavebex.sk.smartcity.networking.task.post.password.PostPasswordResetVerefication
import quavebex.sk.smartcity.networking.task.post.password.PostPasswordVerificationCode
import quavebex.sk.smartcity.networking.task.post.phone.PostPhoneVerification
import quavebex.sk.smartcity.networking.task.post.phone.PostPhoneVerificationCode
import quavebex.sk.smartcity.networking.task.post.phone.PostUpdate
import quavebex.sk.smartcity.networking.task.post.registration.PostSignUpStatusTask
import quavebex.sk.smartcity.networking.task.post.registration.PostSignUpTask
import quavebex.sk.smartcity.networking.task.post.registration.PostVerificationCodeTask
import quavebex.sk.smartcity.networking.task.post.registration.PostVerificationTask
import quavebex.sk.smartcity.networking.task.put.PutPubParkingVehicleById
import quavebex.sk.smartcity.networking.task.put.PutSettingsTask

import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no state of its own; everything lives in the companion, and the only shared state is the
 * preferences file used by the token helpers.
 */
class Networking {

    companion object {

        /**
         * Starts the login task in the background and returns before it finishes; as with every
         * execute() wrapper here, it must be called on the main thread, and a new task is built
         * per call because an AsyncTask instance can run only once.
         */
        fun login(fragment: Fragment?, username: String?, password: String?, activity: MainActivity?) {
            LoginAsyncTask(fragment, username, password, activity).execute()
        }

        /**
         * Suspend overload that waits for the server logout; the overload taking a nullable
         * activity only clears local tokens. A null newIp keeps the stored server address.
         */
        suspend fun logout(activity: MainActivity, newIp: String?) {
            var task = LogoutTask(activity, newIp)
            // Runs on the caller's coroutine, so the caller continues only after the task's
            // logout() returns.
            task.logout()
        }

        /**
         * Map query by visible area: passes the bounds with a null position and always asks for
         * limit 500 from offset 0, so this overload never pages.
         */
        fun getVehicles(fragment: Fragment, bounds: LatLngBounds?, params: JSONObject?, categoryIdString: String) {
            GetVehiclesAsyncTask(fragment, bounds, null, params, null, categoryIdString,
                    500, 0).execute()
        }

        fun getPhoneCodes(activity: MainActivity) {
            GetPhoneCodesTask(activity).execute()
        }

        /**
         * List query by distance: the reverse of the bounds overload, with null bounds, the user's
         * position and the caller's paging, e.g. limit 20 and offset 40 for the third page of 20.
         */
        suspend fun getVehicles(fragment: Fragment, position: LatLng, categoryIdString: String, params: JSONObject?, limit: Int, offset: Int) {
            GetVehiclesTask(fragment, null, position, params, null, categoryIdString,
                    limit, offset).getVehiclesTask()
        }

        /**
         * Looks up a scanned vehicle code; the location may be null when no fix is available and
         * is passed through unchanged.
         */
        fun getVehicleByQRCode(activity: MainActivity, id: String, location: Location?) {
            GetVehicleByQRCodeAsyncTask(activity, id, location).execute()
        }

        /**
         * Same unlock with no speed limit: builds the task with null in the speed-limit slot that
         * the next overload fills.
         */
        suspend fun unlockVehicle(activity: MainActivity, id: String, typeId: Long, selectedCategoryIdString: String?) {
            var task = UnlockVehicleTask(activity, id, typeId, null, selectedCategoryIdString)
            task.unlockVehicle()
        }

        /**
         * The speed limit may also be null here, which gives the same task as the four-argument
         * overload.
         */
        suspend fun unlockVehicle(activity: MainActivity, id: String, typeId: Long, speedLimit: Int?, selectedCategoryIdString: String?) {
            var task =
                    UnlockVehicleTask(activity, id, typeId, speedLimit, selectedCategoryIdString)
            task.unlockVehicle()
        }

        /**
         * Paged ride history; state filters the rides and may be null, and location is an optional
         * extra for the task.
         */
        fun getRides(fragment: Fragment, state: String?, limit: Int, offset: Int, location: LatLng?) {
            GetRidesAsyncTask(fragment, state, limit, offset, location).execute()
        }

        /**
         * Paged ticket orders, built the same way as getRides but without a location.
         */
        fun getTickets(fragment: Fragment, state: String?, limit: Int, offset: Int) {
            GetTicketOrders(fragment, state, limit, offset).execute()
        }

        /**
         * Returns the started task, since execute() hands back the same AsyncTask, so the caller
         * can cancel it or wait for its Response; most other execute() wrappers here drop it.
         */
        fun getRide(fragment: Fragment, id: Long, location: LatLng?): AsyncTask<Void, Void, Response> {
            return GetRideAsyncTask(fragment, id, location).execute()
        }

        suspend fun getAccount(fragment: Fragment) {
            // The fragment must be attached to a MainActivity: a null activity or any other
            // activity type makes this cast throw before the task is built.
            var activity = fragment.activity as MainActivity
            var task = GetAccountAsyncTask(activity, fragment)
            task.getAccount()
        }

        /**
         * Screen-less variant: uses GetAccountTask with a null fragment instead of
         * GetAccountAsyncTask.
         */
        suspend fun getAccount(activity: MainActivity) {
            var task = GetAccountTask(activity, null)
            task.getAccount()
        }

        /**
         * Both flags go to the task unchanged; the one-argument overload below fixes them.
         */
        fun getSettings(activity: MainActivity, isRegistration: Boolean, checkUpdateRequired: Boolean) {
            GetSettingsAsyncTask(activity, isRegistration, checkUpdateRequired).execute()
        }

        fun getSettings(activity: MainActivity) {
            // Shortcut for the normal start-up case: not a registration, and the update check is
            // on.
            GetSettingsAsyncTask(activity, false, true).execute()
        }

        /**
         * Warms Glide's cache with every asset of every brand so later loads of the same paths can
         * come from the cache; a null list does nothing.
         */
        fun downloadImages(activity: MainActivity, brands: java.util.ArrayList<DeviceBrands>?) {
            if (brands != null) {
                for (data in brands) {
                    // Each brand must carry a non-null assets list, since the !! throws otherwise;
                    // an empty list just skips that brand.
                    for (i in 0 until data.assets!!.size) {
                        // Uses the application context so the preloads belong to the app's
                        // lifetime rather than to this activity's.
                        Glide.with(activity.applicationContext)
                                .load(data.assets[i].path)
                                .preload()
                    }
                }
            }
        }

        /**
         * Station map query: bounds and params may be null and are passed through with the
         * category id.
         */
        fun getStations(fragment: Fragment, bounds: LatLngBounds?, params: JSONObject?, categoryIdString: String) {
            GetStationsAsyncTask(fragment, bounds, params, categoryIdString).execute()
        }

        /**
         * Plain top-up: the same payment task as pricePackage, with null in place of a package id.
         */
        fun credit(fragment: Fragment, credit: Double, deposit: Double, rememberCard: Boolean) {
            PostPaymentAsyncTask(fragment, credit, deposit, null, rememberCard).execute()
        }

        /**
         * Payment tied to a price package; only the package id differs from credit().
         */
        fun pricePackage(fragment: Fragment, credit: Double, deposit: Double, packageId: Long, rememberCard: Boolean) {
            PostPaymentAsyncTask(fragment, credit, deposit, packageId, rememberCard).execute()
        }

        suspend fun citiesAutocomplete(activity: BillingInformationFragment2, search: String, code: String) {
            var task = CitiesAutoCompleteTask(activity, search, code)
            // Suspends until the autocomplete lookup for the search text and code returns.
            task.getCities()
        }

        suspend fun countriesAutocomplete(fragment2: BillingInformationFragment2, search: String?, countryIso: String?) {
            var task = GetCountriesAutoCompleteTask(fragment2, search, countryIso)
            task.getCountries()
        }

        /**
         * Suspends until the issue report with its parts, optional position, description and
         * photos has been sent by the task.
         */
        suspend fun postIssues(fragment: Fragment, id: String, parts: ArrayList<VehiclePart>, position: Location?, description: String?, photos: ArrayList<Photo>) {
            var task = PostIssuesTask(fragment, id, parts, position, description, photos)
            task.postIssued()
        }

        /**
         * Power-bank version of the issue report: no parts list, otherwise the same shape.
         */
        suspend fun postPowerbanksIssues(fragment: Fragment, id: String, position: Location?, description: String?, photos: ArrayList<Photo>) {
            var task = PostIssueTaskPowerbank(fragment, id, position, description, photos)
            task.postIssued()
        }

        fun postBillingInfo(fragment: Fragment, adress: String, postalCode: String, city: String, cityId: String, country: String) {
            // Billing address fields go to the task in this order; the call returns before the
            // request ends.
            PostBillingInfo(fragment, adress, postalCode, city, cityId, country).execute()
        }

        /**
         * Checks the state of a billing verification by its id.
         */
        fun postBillingInfoStatus(fragment: Fragment, verificationId: String) {
            PostBillingInfoStatus(fragment, verificationId).execute()
        }

        /**
         * Redeems a voucher code; getVoucher below reads one by the same kind of code.
         */
        suspend fun postVoucher(fragment: VoucherFragment, code: String) {
            var task = PostVoucherTask(fragment, code)
            task.postVoucher()
        }

        suspend fun getVoucher(fragment: VoucherFragment, code: String) {
            var task = GetVoucherTask(fragment, code)
            task.getVouchers()
        }

        suspend fun getPricePackages(fragment: Fragment) {
            var task = GetPricePackagesTask(fragment)
            task.getPricePackages()
        }

        /**
         * Paged list of the user's packages filtered by state, for example limit 10 and offset 10
         * for the second page of 10.
         */
        suspend fun getUserPricePackages(fragment: Fragment, limit: Int, offset: Int, state: String) {
            var task = GetUserPricePackagesTask(fragment, limit, offset, state)
            task.getUserPricePackages()
        }

        suspend fun getUserPricePackage(fragment: Fragment, id: Long) {
            var task = GetUserPricePackageTask(fragment, id)
            task.getUserPricePackage()
        }

        suspend fun passwordResetRequest(activity: LoginActivity, login: String) {
            var task = PostPasswordResetRequestTask(activity, login)
            task.postPasswordResetRequest()
        }

        /**
         * Suspends until the order for price package id has been placed by the task.
         */
        suspend fun postOrderPricePackage(fragment: Fragment, id: Long) {
            var task = PostOrderPricePackageTask(fragment, id)
            task.postOderPricePackage()
        }

        /**
         * The phone and code helpers below start their tasks and return at once; which step
         * follows which is decided by their callers, not here.
         */
        fun passwordVerificationCode(activity: MainActivity, phone: String, code: String) {
            PostPasswordVerificationCode(activity, phone, code).execute()
        }

        fun phoneUpdate(activity: MainActivity, phone: String, code: String) {
            PostUpdate(activity, phone, code).execute()
        }

        fun passwordResetVerification(fragment: Fragment, phone: String) {
            PostPasswordResetVerefication(fragment, phone).execute()
        }

        fun phoneVerificationOnDashboard(fragment: Fragment, phone: String) {
            PostPhoneVerification(fragment, phone).execute()
        }

        fun phoneVerificationCodeOnDashboard(activity: MainActivity, phone: String, code: String) {
            PostPhoneVerificationCode(activity, phone, code).execute()
        }

        /**
         * Code and password may be null, and the email flag is passed through to the task
         * unchanged.
         */
        fun passwordReset(activity: MainActivity, phone: String, code: String?, password: String?, email: Boolean) {
            PostPasswordReset(activity, phone, code, password, email).execute()
        }

        /**
         * The only wrapper that takes a plain Context, so it can be called without a screen; the
         * token is handed to the task unchanged.
         */
        suspend fun putSettings(applicationContext: Context, token: String) {
            var task = PutSettingsTask(applicationContext, token)
            task.putSettings()
        }

        /**
         * Updates a saved parking vehicle by id; cityId may be null.
         */
        fun putParkingVehicleById(fragment: Fragment, id: Long, code: String, description: String, cityId: Long?) {
            PutPubParkingVehicleById(fragment, id, code, description, cityId).execute()
        }

        /**
         * Suspends until the cancellation request with its optional reason and description has
         * been sent.
         */
        suspend fun accountCancellation(activity: MainActivity, description: String?, reason: String?) {
            var task = PostAccountCancellationTask(activity, description, reason)
            task.accountCancellation()
        }

        /**
         * The sign-up helpers below start their tasks and return at once; the order of the steps
         * is set by their callers.
         */
        fun signUpVerification(fragment: Fragment, phone: String) {
            PostVerificationTask(fragment, phone).execute()
        }

        fun postSignUp(fragment: Fragment, userData: UserData) {
            PostSignUpTask(fragment, userData).execute()
        }

        fun postSignUpStatus(fragment: Fragment, phone: String, verificationId: String) {
            PostSignUpStatusTask(fragment, phone, verificationId).execute()
        }

        fun signUpVerificationCode(activity: MainActivity, phone: String, code: String) {
            PostVerificationCodeTask(activity, phone, code).execute()
        }

        /**
         * type is required while number and photo may be null, matching the task's constructor.
         */
        suspend fun postDocuments(fragment: Fragment, type: String, number: String?, photo: Photo?, categoryIdString: Category?) {
            var task = PostDocumentsTask(fragment, type, number, photo, categoryIdString)
            task.postDocuments()
        }

        /**
         * Returns the started task for the same reason as getRide, so the caller can cancel the
         * lookup.
         */
        fun getVehicleById(fragment: Fragment, id: String, location: Location?): AsyncTask<Void, Void, Response?>? {
            return GetVehicleByIdAsyncTask(fragment, id, location).execute()
        }

        /**
         * The ride actions below suspend until their task method returns, so code after them runs
         * only once the request has ended.
         */
        suspend fun endRide(fragment: Fragment, id: Long, location: LatLng?) {
            var task = PostRideEndTask(fragment, id, location)
            task.postRideEnd()
        }

        suspend fun pauseRide(fragment: Fragment, id: Long) {
            var task = PostRidePauseTask(fragment, id)
            task.postRidePause()
        }

        suspend fun resumeRide(fragment: Fragment, id: Long) {
            var task = PostRideResumeTask(fragment, id)
            task.postRideResume()
        }

        suspend fun unlockBox(fragment: Fragment, id: String) {
            var task = PostUnlockBoxVehicleTask(fragment, id)
            task.postUnlockBoxVehicle()
        }

        /**
         * Sends the photos at the given file paths for ride id.
         */
        suspend fun postRidePhotos(fragment: Fragment, id: Long, photoPath: ArrayList<String>) {
            var task = PostRidePhotosTask(fragment, id, photoPath)
            task.postRidePhotos()
        }

        /**
         * Station detail by numeric id; params may be null.
         */
        fun getStationById(fragment: Fragment, id: Long, params: JSONObject?) {
            GetStationByIdAsyncTask(fragment, id, params).execute()
        }

        fun getZones(fragment: Fragment, deviceType: String) {
            GetZonesAsyncTask(fragment, deviceType).execute()
        }

        /**
         * Suspends while the contract identifiers in the list are sent.
         */
        suspend fun postContracts(fragment: Fragment, contracts: java.util.ArrayList<String>) {
            var task = PostContractTask(fragment, contracts)
            task.postContract()
        }

        /**
         * Both bounds and position are optional, and paging comes from the caller.
         */
        fun getPowerBankStations(fragment: Fragment, bounds: LatLngBounds?, position: LatLng?, limit: Int, offset: Int) {
            GetPowerBankStationsAsyncTask(fragment, bounds, position, limit, offset).execute()
        }

        suspend fun postReleasePowerBank(fragment: Fragment, powerBankStation: PowerBankStation) {
            var task = PostReleasePowerBankTask(fragment, powerBankStation)
            task.postReleasePowerBankTask()
        }

        fun getLoans(fragment: Fragment, state: String?, limit: Int, offset: Int) {
            GetLoansAsyncTask(fragment, state, limit, offset).execute()
        }

        fun getLoan(activity: MainActivity, loanId: Long) {
            GetLoanByIdAsyncTask(activity, loanId).execute()
        }

        /**
         * Suspending QR lookup for devices in general, beside the AsyncTask-based
         * getVehicleByQRCode.
         */
        suspend fun getDeviceByQRCode(activity: MainActivity, id: String, location: Location?) {
            var task = GetDeviceByQrCodeTask(activity, id, location)
            task.getDeviceByQr()
        }

        /**
         * Looks up a parking ticket from a scanned code and returns at once.
         */
        fun getPubParkingTicketByQRCode(activity: MainActivity, id: String) {
            GetPubParkingTicketByQR(activity, id).execute()
        }

        suspend fun getPowerBankStationById(fragment: Fragment, id: String) {
            var task = GetPowerBankStationTask(fragment, id)
            task.getPBStation()
        }

        /**
         * activate and consents go to the task as separate flags together with the category.
         */
        suspend fun postCategoryActivation(fragment: Fragment, activate: Boolean, consents: Boolean, category: Category) {
            var task = PostCategoryActivationTask(fragment, activate, consents, category)
            task.postCategoryActivation()
        }

        /**
         * Paged transaction history, suspending until the page has been fetched.
         */
        suspend fun getTransactions(fragment: Fragment, limit: Int, offset: Int) {
            var task = GetTransactionsTask(fragment, limit, offset)
            task.getTransactions()
        }

        suspend fun postOrderVendingMachineProduct(fragment: Fragment, machine: VendingMachine, product: Product) {
            var task = PostOrderVendingMachineProductTask(fragment, machine, product)
            task.postOrderVendingMachine()
        }

        suspend fun getTransactionById(fragment: Fragment, transactionId: Long) {
            var task = GetTransactionByIdTask(fragment, transactionId)
            task.getTransaction()
        }

        suspend fun deleteCategory(fragment: Fragment, categoryIdString: String) {
            var task = DeleteCategoryTask(fragment, categoryIdString)
            task.deleteCategory()
        }

        /**
         * Fire-and-forget removal of a saved parking vehicle by id.
         */
        fun deleteParkingVehicleById(fragment: Fragment, id: Long) {
            DeletePubParkVehicleIdAsyncTask(fragment, id).execute()
        }

        suspend fun getCancellationReasons(fragment: Fragment) {
            var task = GetCancellationReasonsTask(fragment)
            task.getCancellation()
        }

        /**
         * Makes the vehicle ring; location is optional and passed through.
         */
        suspend fun vehicleRing(fragment: Fragment, id: String, location: LatLng?) {
            var task = VehicleRingTask(fragment, id, location)
            task.postVehicleRing()
        }

        /**
         * Suspends while the IBAN and SWIFT pair is checked.
         */
        suspend fun ibanValidator(fragment: Fragment, iban: String, swift: String) {
            var task = IbanValidatorTask(fragment, iban, swift)
            task.ibanValidator()
        }

        /**
         * isItSpeedZone may be null and reaches the task unchanged.
         */
        fun getZoneById(fragment: Fragment, id: Long, params: JSONObject?, isItSpeedZone: Boolean?) {
            GetZoneByIdAsyncTask(fragment, id, params, isItSpeedZone).execute()
        }

        fun getParkingZoneById(fragment: Fragment, id: Long) {
            GetPublicParkingZoneById(fragment, id).execute()
        }

        fun vehiclesPubTrans(fragment: Fragment, bounds: LatLngBounds?) {
            VehiclesPubTransAsyncTask(fragment, bounds).execute()
        }

        fun vehiclesPubParking(fragment: Fragment, limit: Int, offset: Int, search: String?) {
            VehiclesPubParkingAsyncTask(fragment, limit, offset, search).execute()
        }

        fun getParkingVehicleById(fragment: Fragment, id: Long) {
            GetPublicParkingVehicleById(fragment, id).execute()
        }

        /**
         * Limit and offset are nullable here, unlike most paged wrappers, and go through as given.
         */
        fun publicTransportStops(fragment: Fragment, bounds: LatLngBounds?, position: LatLng?, limit: Int?, offset: Int?) {
            PublicTransportStopsAsyncTask(fragment, bounds, position, limit, offset).execute()
        }

        /**
         * Every filter is optional: bounds, city, operator and position may each be null.
         */
        fun publicParkingZones(fragment: Fragment, bounds: LatLngBounds?, cityId: Long?, operatorId: Long?, position: LatLng?) {
            PublicParkingZonesAsyncTask(fragment, bounds, cityId, operatorId, position).execute()
        }

        fun publicParkingCities(fragment: Fragment, limit: Int, offset: Int, bounds: LatLng?) {
            GetPubParkingCitiesAsyncTask(fragment, limit, offset, bounds).execute()
        }

        fun getParkingCityById(fragment: Fragment, id: Long) {
            GetPublicParkingCityById(fragment, id).execute()
        }

        /**
         * Always requests the first 10 operators, from offset 0.
         */
        fun publicTransportOperators(fragment: Fragment) {
            PublicTransportOperatorsAsyncTask(fragment, 10, 0).execute()
        }

        /**
         * Suspends while the first 10 parking operators are fetched, optionally for one city.
         */
        suspend fun publicParkingOperators(fragment: Fragment, cityId: Long?) {
            PubParkingOperatorsTask(fragment, 10, 0, cityId).getOperatorsTask()
        }

        fun publicParkingOperatorsById(fragment: Fragment, id: Long?) {
            GetPubParkingOperatorsById(fragment, id).execute()
        }

        suspend fun publicTransportTickets(fragment: Fragment, id: Long, source: String?, sourceType: String?, account: Account) {
            // Always asks for the first 30 tickets of the operator id, together with the source,
            // its type and the account.
            PublicTransportTicketsTask(fragment, id, 30, 0, source, sourceType, account).getTickets()
        }

        fun publicParkingTickets(fragment: Fragment, operatorId: Long?, cityId: Long?, zoneId: Long?, vehicleCode: String?) {
            // Always asks for the first 20 parking tickets; each filter may be null.
            GetPubParkingTickets(fragment, 20, 0, operatorId, cityId, zoneId, vehicleCode).execute()
        }

        fun publicTransportOrders(fragment: Fragment, state: String, limit: Int, offset: Int) {
            PublicTransportOrdersAsyncTask(fragment, state, limit, offset).execute()
        }

        fun publicParkingOrders(fragment: Fragment, state: String, limit: Int, offset: Int) {
            GetPubParkingOrdersAsyncTask(fragment, state, limit, offset).execute()
        }

        fun postPublicTransportOrder(fragment: Fragment, operatorId: Long, id: Long, quantity: Int, source: String?) {
            PublicTransportOrderAsyncTask(fragment, operatorId, id, quantity, source).execute()
        }

        /**
         * Although suspend, this starts an AsyncTask and returns without waiting for it, unlike
         * the other suspend wrappers.
         */
        suspend fun postPublicParkingOrder(fragment: Fragment, id: Long, quantity: Int?, from: String?, to: String?, ecv: String, location: LatLng?) {
            PublicParkingOrderAsyncTask(fragment, id, quantity, from, to, ecv,
                    location).execute()
        }

        fun getPublicTransportOrder(fragment: Fragment, id: Long) {
            // Fully qualified because the imported PublicTransportOrderAsyncTask is the
            // post-package class; this one, from the get package, reads a single order.
            quavebex.sk.smartcity.networking.task.get.PublicTransportOrderAsyncTask(fragment, id).execute()
        }

        fun publicParkingTicketById(fragment: Fragment, id: Long) {
            GetPubParkingTicketById(fragment, id).execute()
        }

        fun getPublicParkingOrderById(fragment: Fragment, id: Long) {
            GetPubParkingOrderById(fragment, id).execute()
        }

        suspend fun getPublicTransportAccount(fragment: Fragment, id: Long) {
            // Suspends while the public transport account for id is fetched.
            PublicTransportAccountTask(fragment, id).getPublicTransportAccount()
        }

        fun postPublicTransportPair(fragment: Fragment, operatorId: Long, source: String, sourceType: String) {
            // Pairs a source of the given type with the operator and returns at once.
            PublicTransportPairAsyncTask(fragment, operatorId, source, sourceType).execute()
        }

        /**
         * Code, description and city may all be null and are passed to the task as given.
         */
        fun postPubParkingVeicle(fragment: Fragment, code: String?, description: String?, city: Long?) {
            PostPubParkingVehicle(fragment, code, description, city).execute()
        }

        suspend fun publicTransportStopDetail(fragment: Fragment, stationId: Long) {
            PublicTransportStopDetailTask(fragment, stationId).getStopDetail()
        }

        suspend fun publicTransportVehicleDetail(fragment: Fragment, vehicleId: Long) {
            PublicTransportVehicleDetailTask(fragment, vehicleId).getVehicleDetailTask()
        }

        /**
         * Takes any Activity rather than MainActivity; suspends while the url is posted.
         */
        suspend fun makeMoneyPost(activity: Activity, url: String) {
            var task = PostMakeMoneyWithQuavebexTask(activity, url)
            task.postMakeMoney()
        }

        // returns null when no valid token could be obtained or refreshed; after a 401, an empty
        // string, which is what the callers retrying a 401 test for
        @Synchronized
        fun getAccessToken(applicationContext: Context?, code: Int?): String? {
            // Synchronized on the companion, so two threads that both find an expired token do not
            // refresh in parallel through this method: the second waits, then reads the new expiry
            // the first stored and returns the new token.
            if (applicationContext == null) {
                return null
            }

            // A 401 skips the expiry check and refreshes at once; if that fails, the refresh has
            // already cleared the tokens and opened LoginActivity.
            if (code != null && code == 401) {
                return refreshAccessToken(applicationContext) ?: ""
            }

            val sp = applicationContext.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            // A missing token returns null and an empty one returns the empty string, both without
            // any refresh attempt.
            var accessToken: String? = sp?.getString("accessToken", null)

            if (accessToken != null && accessToken != "") {
                try {
                    // tokenExpireIn is an absolute time in epoch milliseconds written by
                    // refreshAccessToken; a missing key reads as 0, which is always in the past
                    // and forces a refresh.
                    val tokenExpireDate = sp?.getLong("tokenExpireIn", 0L) ?: 0L
                    if (tokenExpireDate < System.currentTimeMillis()) {
                        // A failed refresh has already logged out, so null goes back to the caller
                        // instead of the stale token.
                        accessToken = refreshAccessToken(applicationContext)
                        if (accessToken == null) {
                            return null
                        }
                    }
                    // token exist and is valid
                } catch (e: IndexOutOfBoundsException) {
                    return null
                }
            }
            return accessToken
        }


        /**
         * Not synchronized itself, so only calls made through getAccessToken are serialized; it
         * needs a context that logoutFromRefresh can use when the refresh fails.
         */
        fun refreshAccessToken(applicationContext: Context?): String? {
            if (applicationContext == null) {
                return null
            }
            val sp = applicationContext.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            val handler = RequestHandler()
            // Missing keys give empty strings, which are sent as they are.
            val accessToken = sp.getString("accessToken", "")!!
            val refreshToken = sp.getString("refreshToken", "")!!
            // Sends the stored access and refresh tokens to the login endpoint through
            // RequestHandler and blocks this thread until a response or null comes back.
            val response: RequestResponse? = handler.handlePOSTRequest("login", applicationContext, accessToken, refreshToken)
            // Only a 200 with a JSON body counts as success; a null response, any other code or a
            // missing body all take the logout branch.
            return if (response != null && response.code == 200 && response.json != null) {
                try {
                    // expiresIn is in seconds: 3600 gives 3,600,000 ms added to now. A missing
                    // field reads as 0, so the new token counts as expired at once and the next
                    // getAccessToken refreshes again.
                    val expiresIn = response.json.optLong("expiresIn") * 1000L
                    val now = System.currentTimeMillis()
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so a waiting getAccessToken already sees the new token and expiry.
                    sp.edit().putString("accessToken", response.json.optString("accessToken"))
                            .putString("refreshToken", response.json.optString("refreshToken"))
                            .putLong("tokenExpireIn", now + expiresIn)
                            .apply()
                    // Returns the same string just stored, so the caller and the preferences
                    // agree.
                    response.json.optString("accessToken")
                } catch (e: JSONException) {
                    null
                }
            } else {
                // Any failed refresh, including one caused by a network error, ends the session
                // here.
                logoutFromRefresh(applicationContext)
                null
            }
        }

        /**
         * Clears the stored tokens, shows the server-logout toast and replaces the current screen
         * with LoginActivity. A null activity returns at once and skips every step.
         */
        fun logout(activity: MainActivity?) {
            // Returning before the toast means no preferences change and no screen switch for a
            // null activity.
            if (activity == null) {
                return
            }
            // Shown before the screen changes, so the user sees why the login screen appears.
            Toast.makeText(activity, activity?.getString(R.string.toast_logout_from_server_message_global), Toast.LENGTH_LONG).show()
            val sp = activity?.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            // All three keys go together, so getAccessToken then finds no token and returns null.
            sp?.edit()?.remove("accessToken")?.remove("refreshToken")?.remove("tokenExpireIn")?.apply()
            val i = Intent(activity, LoginActivity::class.java)
            // LoginActivity is started before finish() so a screen is always showing, and
            // finishing keeps Back from returning to the logged-out MainActivity.
            activity?.startActivity(i)
            activity?.finish()
        }

        /**
         * Silent variant used after a failed refresh: same clearing and screen switch as
         * logout(MainActivity?) but with no toast.
         */
        private fun logoutFromRefresh(context: Context) {
            val sp = context.getSharedPreferences("sk.quavebex.smartcity.preferences", Context.MODE_PRIVATE)
            sp?.edit()?.remove("accessToken")?.remove("refreshToken")?.remove("tokenExpireIn")?.apply()
            val i = Intent(context, LoginActivity::class.java)
            // The context must be a MainActivity instance, since it is cast to one to start
            // LoginActivity and then finish itself.
            val activity = context as MainActivity
            activity.startActivity(i)
            activity.finish()
        }
    }
}
