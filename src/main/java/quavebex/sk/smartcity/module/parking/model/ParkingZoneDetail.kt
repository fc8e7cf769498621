/*
 * Declares an empty class with no fields, constructor parameters or methods.
 */
package quavebex.sk.smartcity.module.parking.model

class ParkingZoneDetail
