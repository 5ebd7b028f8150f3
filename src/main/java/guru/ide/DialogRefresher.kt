/*
 * Re-lays out a dialog's window, then repaints the dialog.
 */
package guru.ide

import com.intellij.openapi.ui.DialogWrapper

public object DialogRefresher {

  public fun refreshDialog(wrapper: DialogWrapper): Unit = wrapper.run {
    // Revalidate before repaint so the repaint uses the new layout.
    window.revalidate()
    repaint()
  }
}
