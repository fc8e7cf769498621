/*
 * Span that passes taps on its text to the given listener and paints that text in its own color,
 * after the base span's link styling.
 */
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

class ClickableString(
    private val listener: View.OnClickListener,
    @ColorInt val color: Int
) : ClickableSpan() {

    override fun onClick(view: View) = listener.onClick(view)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = color
    }
}
