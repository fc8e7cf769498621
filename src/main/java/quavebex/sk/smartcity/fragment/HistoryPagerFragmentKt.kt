/*
 * Declares a file-private bundle key for passing a selected page.
 */
package quavebex.sk.smartcity.fragment

private const val ARG_PAGE_SELECT = "pageSelect"
