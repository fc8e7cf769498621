package quavebex.sk.smartcity.module.registration.io

import quavebex.sk.smartcity.module.registration.model.City
import quavebex.sk.smartcity.module.registration.model.Country
import quavebex.sk.smartcity.module.registration.model.Document
import quavebex.sk.smartcity.module.registration.model.RegistrationForm

import org.json.JSONObject

/**
 * Helper class for handling JSON operations in the registration process.
 */
class JsonHandler {
    companion object {
        /**
         * Creates a JSON object representing a check request with the provided email and phone.
         *
         * @param email The email to check.
         * @param phone The phone number to check.
         * @return The JSON object representing the check request.
         */
        fun createCheckJson(email: String, phone: String): JSONObject {
            val json = JSONObject()
            json.put("email", email)
            json.put("phone", phone)
            return json
        }

        /**
         * Creates a JSON object representing a verification request with the provided email, code, nonce, and verification.
         *
         * @param email The email to verify.
         * @param code The code to verify.
         * @param nonce The nonce value.
         * @param verification The verification value.
         * @return The JSON object representing the verification request.
         */
        fun createVerificationJson(
            email: String,
            code: String,
            nonce: String,
            verification: String
        ): JSONObject {
            val json = JSONObject()
            json.put("email", email)
            json.put("code", code)
            json.put("nonce", nonce)
            json.put("verification", verification)
            return json
        }

        /**
         * Parses a JSON object and extracts the relevant data to create a RegistrationForm object.
         *
         * @param json The JSON object containing the user data.
         * @return The RegistrationForm object created from the parsed data.
         */
        fun parseRegistrationFormFromJson(json: JSONObject): RegistrationForm {
            // email, phone and verification are required; getString throws JSONException to the
            // caller when one is missing.
            val email = json.getString("email")
            val phone = json.getString("phone")
            val verification = json.getString("verification")
            // optString with a fallback never returns null. Each let below therefore always runs,
            // and absent fields are set to an empty string.
            val firstName = json.optString("firstName", "")
            val lastName = json.optString("lastName", "")
            val birthDate = json.optString("birthDate", "")
            val address = json.optString("address", "")
            val postalCode = json.optString("postalCode", "")
            val cityName = json.optString("city", "")
            val cityId = json.optString("cityId", "")
            val country = json.optString("country", "")
            // A City is built only when both id and name are non-empty; its description is always
            // empty. For example, cityId "12" with city "" gives null, and the form's city is left
            // unchanged.
            val city = if (cityId != "" && cityName != "") City(cityId, cityName, "") else null
            val registrationForm = RegistrationForm(email, phone, verification)
            firstName?.let { registrationForm.firstName = it }
            lastName?.let { registrationForm.surname = it }
            birthDate?.let { registrationForm.date = it }
            address?.let { registrationForm.address = it }
            postalCode?.let { registrationForm.postalCode = it }
            city?.let { registrationForm.city = it }
            country?.let { registrationForm.country = it }
            return registrationForm
        }

        /**
         * Parses a JSON object and extracts the relevant data to create a Country object.
         *
         * @param json The JSON object containing the country data.
         * @return The Country object created from the parsed data.
         */
        fun parseCountryFromJson(json: JSONObject): Country {
            // Missing keys give empty strings, so this never throws.
            val id = json.optString("id")
            val code = json.optString("code")
            val name = json.optString("name")

            return Country(id, code, name)
        }

        /**
         * Parses a JSON object and extracts the relevant data to create a Document object.
         *
         * @param json The JSON object containing the document data.
         * @return The Document object created from the parsed data.
         */
        fun parseDocument(json: JSONObject): Document {
            val documentId = json.optString("documentId")
            val documentRevisionId = json.optString("documentRevisionId")
            val name = json.optString("name")
            val url = json.optString("url")
            // required and consent default to 0 when absent or not convertible; a numeric string
            // such as "1" is coerced to 1.
            val required = json.optInt("required", 0)
            val consent = json.optInt("consent", 0)

            return Document(documentId, documentRevisionId, name, url, required, consent)
        }
    }
}
