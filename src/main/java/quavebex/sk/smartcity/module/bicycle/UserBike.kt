package quavebex.sk.smartcity.module.bicycle

// The type of DetailFragment2's userBike field; nothing reads or fills that field.
class UserBike
