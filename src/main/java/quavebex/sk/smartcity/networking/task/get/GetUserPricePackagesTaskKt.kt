/*
 * Holds the tag used to find the CheckFragment for package results.
 */
package quavebex.sk.smartcity.networking.task.get

internal const val TAG_CHECK_NOTIFICATION_FRAGMENT = "checkNotification"
