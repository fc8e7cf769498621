package quavebex.sk.smartcity.module.bicycle

// The type of DetailFragment2's radialProgressState field; nothing reads or fills that field.
class RadialProgressState
