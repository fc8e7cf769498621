package quavebex.sk.smartcity.module.ride.adapter
