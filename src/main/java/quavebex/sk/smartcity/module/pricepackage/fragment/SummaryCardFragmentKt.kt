package quavebex.sk.smartcity.module.pricepackage.fragment
