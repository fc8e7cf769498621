/*
 * Declares an empty model class with no fields or behavior.
 */
package quavebex.sk.smartcity.module.canoe.model

class Canoe
