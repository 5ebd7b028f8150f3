package guru.ide

import javax.swing.event.DocumentEvent
import javax.swing.event.DocumentListener

/**
 * Interface for handling document changes in text components.
 * Extends DocumentListener and routes every kind of change to [onDocumentChanged].
 *
 */
interface DocumentChangeHandler : DocumentListener {

  /**
   * Called when any document change occurs (insert, remove, or change).
   * Implementations should provide the specific action to take when document changes.
   */
  fun onDocumentChanged()

  /**
   * Called when document content is inserted.
   * Default implementation calls [onDocumentChanged].
   *
   * @param e The document event triggered by the insertion
   */
  override fun insertUpdate(e: DocumentEvent?) {
    // All three callbacks lead into onDocumentChanged, so an implementer handles one method. The
    // event itself is never read.
    onDocumentChanged()
  }

  /**
   * Called when document content is removed.
   * Default implementation calls [onDocumentChanged].
   *
   * @param e The document event triggered by the removal
   */
  override fun removeUpdate(e: DocumentEvent?) {
    onDocumentChanged()
  }

  /**
   * Called when document content is changed.
   * Default implementation calls [onDocumentChanged].
   *
   * @param e The document event triggered by the change
   */
  override fun changedUpdate(e: DocumentEvent?) {
    // Swing fires changedUpdate for attribute changes, so style-only edits also call
    // onDocumentChanged.
    onDocumentChanged()
  }
}
