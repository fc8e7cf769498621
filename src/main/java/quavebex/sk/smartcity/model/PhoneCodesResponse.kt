/*
 * Response that adds a total count and a list of phone codes to the status code.
 */
package quavebex.sk.smartcity.model

class PhoneCodesResponse(code: Int, val totalCount: Int, val phoneCodes: ArrayList<PhoneCode>) : Response(code) {
}
