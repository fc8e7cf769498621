/*
 * Wraps a one-argument lambda as a LiveData Observer that forwards each value to it. Equality and
 * hashing follow the wrapped function, so two adapters holding the same lambda count as the same
 * observer.
 */
package quavebex.sk.smartcity.module.scanner

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Class for converting lambda to observer instance
 */
internal class ScanObserverAdapter(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Compares two observers
     *
     * @return boolean result
     */
    override fun equals(other: Any?): Boolean {
        if ((other !is Observer<*>) || (other !is FunctionAdapter)) return false

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
