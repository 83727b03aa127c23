// Shared by the ad network stand-ins in stubs/ads: answers on the main looper and the plain
// placeholder that a filled ad shows.
package standin

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView

internal fun answer(block: () -> Unit) {
  Handler(Looper.getMainLooper()).post(block)
}

internal fun adLabel(context: Context): TextView {
  val label = TextView(context)
  label.text = "Ad"
  label.gravity = Gravity.CENTER
  return label
}

/** An interstitial: a dialog with the placeholder; onDismiss runs when it closes. */
internal fun showAdDialog(context: Context, onDismiss: () -> Unit) {
  val dialog = Dialog(context)
  dialog.setContentView(adLabel(context))
  dialog.setOnDismissListener { onDismiss() }
  dialog.show()
}
