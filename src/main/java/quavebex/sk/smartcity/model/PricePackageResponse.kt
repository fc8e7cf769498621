/*
 * A Response that carries a code and a list of price package products.
 */
package quavebex.sk.smartcity.model

class PricePackageResponse(code: Int, val pricePackages: ArrayList<PricePackageProduct>) :
    Response(code)
