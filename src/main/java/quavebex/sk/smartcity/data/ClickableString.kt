/*
 * A clickable text span that passes each click to the given listener and draws its text in the
 * given color.
 */
package quavebex.sk.smartcity.data

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableString(listener: View.OnClickListener, color: Int) : ClickableSpan() {

    private val listener: View.OnClickListener
    val color: Int

    init {
        this.listener = listener
        this.color = color
    }

    override fun onClick(widget: View) {
        listener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The default styling is applied first, so the colour set next replaces only the link
        // colour.
        super.updateDrawState(ds)
        ds.setColor(color)
    }
}
