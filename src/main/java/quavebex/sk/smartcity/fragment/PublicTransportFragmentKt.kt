/*
 * Declares file-private keys for an action argument and two worker tags.
 */
package quavebex.sk.smartcity.fragment

private const val ARG_ACTION = "action"
private const val TAG_WORKER_BEFORE_END = "ticketEndInfo"
private const val TAG_WORKER_END = "ticketEnd"
