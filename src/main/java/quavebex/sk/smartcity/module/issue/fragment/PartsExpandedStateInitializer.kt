/*
 * Supplies a new MutableState<Boolean> that starts at false each time it is invoked.
 */
package quavebex.sk.smartcity.module.issue.fragment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private val partsExpandedStateInitializer: () -> MutableState<Boolean> = { mutableStateOf(false) }
