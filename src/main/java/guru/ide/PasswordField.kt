package guru.ide

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.project.DumbAware
import com.intellij.ui.components.JBPasswordField
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.event.DocumentEvent

/**
 * A builder class for creating password fields with toggle visibility functionality.
 */
class PasswordField(
  private val defaultText: String = "",
  private var toolTip: String? = null,
  private val onChange: (String) -> Unit,
) : BaseComponentBuilder<PasswordField>() {

  private lateinit var passwordField: JBPasswordField

  /**
   * Replaced by the field's own echo character once the field is built, so hiding the text again
   * restores that character. Until then it is '*'.
   */
  private var echoChar: Char = '*'

  override fun createComponent(): JComponent = createPanel {
    // Other methods check isInitialized because they can be called before createComponent assigns
    // this.
    passwordField = ComponentBuilders.passwordField(parent = this, buildWith = {
      if (defaultText.isNotBlank()) {
        // A blank default leaves the field's initial text untouched.
        text = defaultText
      }
      toolTipText = toolTip
      columns = 20
      document.addDocumentListener(DocumentChangeListener(owner = this@PasswordField))
      this@PasswordField.echoChar = getEchoChar()
    })

    val toggleAction = PasswordToggleAction()

    // The button gets a cloned template presentation, so each click changes only that button's
    // icon and text.
    add(
      ActionButton(
        /* action = */ toggleAction,
        /* presentation = */ toggleAction.templatePresentation.clone(),
        /* place = */ "unknown",
        /* minimumSize = */ ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE,
      ),
    )
  }

  /**
   * Sets the tooltip of this builder and of the password field to the given value.
   */
  fun updateToolTip(toolTip: String?) {
    this.toolTip = toolTip
    if (::passwordField.isInitialized) {
      passwordField.toolTipText = toolTip
    }
  }

  /**
   * Returns the current text in the password field.
   */
  fun getPasswordText(): String {
    // Joins the chars and trims them, so "  ab " gives "ab". Before creation, or for a null
    // password, the result is "".
    return if (::passwordField.isInitialized) passwordField.password?.joinToString("")?.trim() ?: "" else ""
  }

  /**
   * Enables or disables the password field once it has been created.
   */
  fun setFieldEnabled(enabled: Boolean) {
    if (::passwordField.isInitialized) {
      passwordField.isEnabled = enabled
    }
  }

  /**
   * Action for toggling the visibility of the password text.
   */
  private inner class PasswordToggleAction(
    private var icon: Icon = AllIcons.Actions.Share,
    private var text: String = StringDecoder.decode(MaskedLabelText().toString()),
  ) : AnAction(text, null, icon), DumbAware {

    /**
     * True while the text is masked, so the first click reveals it.
     */
    private var masked = true

    /**
     * A zero echo character makes the password field show plain text.
     */
    private val revealEchoChar = 0.toChar()

    /**
     * Handles the toggle action between show/hide states.
     *
     * @param e The action event
     */
    override fun actionPerformed(e: AnActionEvent) {
      // Clicks that arrive before the field exists change nothing.
      if (::passwordField.isInitialized) {
        if (masked) {
          passwordField.echoChar = revealEchoChar
          this.icon = AllIcons.Actions.Unshare
          this.text = StringDecoder.decode(UnmaskedLabelText().toString())
          this.masked = false
        } else {
          passwordField.echoChar = echoChar
          this.icon = AllIcons.Actions.Share
          this.text = StringDecoder.decode(MaskedLabelText().toString())
          this.masked = true
        }

        // Copies the new state onto the clicked event's presentation so the button shows it at
        // once.
        e.presentation.icon = this.icon
        e.presentation.text = this.text
      }
    }
  }

  /**
   * Encoded label text of the toggle action while the password is masked.
   */
  class MaskedLabelText {

    private var value = 0

    /**
     * Builds a new 16-byte array on every call and decodes it as UTF-8. The caller passes the
     * result to StringDecoder.
     */
    override fun toString(): String {
      val bytes = ByteArray(16)
      value = -1650407511
      bytes[0] = (value ushr 9).toByte()
      value = 192834537
      bytes[1] = (value ushr 19).toByte()
      value = 460401754
      bytes[2] = (value ushr 22).toByte()
      value = -2033187615
      bytes[3] = (value ushr 20).toByte()
      value = -1385307490
      bytes[4] = (value ushr 13).toByte()
      value = -304299865
      bytes[5] = (value ushr 21).toByte()
      value = 1455375076
      bytes[6] = (value ushr 4).toByte()
      value = 827800095
      bytes[7] = (value ushr 12).toByte()
      value = 1197081906
      bytes[8] = (value ushr 14).toByte()
      value = 1727964350
      bytes[9] = (value ushr 20).toByte()
      value = -97788451
      bytes[10] = (value ushr 2).toByte()
      value = 1708374266
      bytes[11] = (value ushr 21).toByte()
      value = -925033148
      bytes[12] = (value ushr 14).toByte()
      value = -898383466
      bytes[13] = (value ushr 2).toByte()
      value = -1578939563
      bytes[14] = (value ushr 18).toByte()
      value = -1658423024
      bytes[15] = (value ushr 22).toByte()
      return String(bytes, Charsets.UTF_8)
    }
  }

  /**
   * Encoded label text of the toggle action while the password is shown.
   */
  class UnmaskedLabelText {

    private var value = 0

    /**
     * Differs from MaskedLabelText only in the inputs for bytes 7 to 10.
     */
    override fun toString(): String {
      val bytes = ByteArray(16)
      value = -1650407511
      bytes[0] = (value ushr 9).toByte()
      value = 192834537
      bytes[1] = (value ushr 19).toByte()
      value = 460401754
      bytes[2] = (value ushr 22).toByte()
      value = -2033187615
      bytes[3] = (value ushr 20).toByte()
      value = -1385307490
      bytes[4] = (value ushr 13).toByte()
      value = -304299865
      bytes[5] = (value ushr 21).toByte()
      value = 1455375076
      bytes[6] = (value ushr 4).toByte()
      value = 827755039
      bytes[7] = (value ushr 12).toByte()
      value = 1197098290
      bytes[8] = (value ushr 14).toByte()
      value = 1716430014
      bytes[9] = (value ushr 20).toByte()
      value = -97788523
      bytes[10] = (value ushr 2).toByte()
      value = 1708374266
      bytes[11] = (value ushr 21).toByte()
      value = -925033148
      bytes[12] = (value ushr 14).toByte()
      value = -898383466
      bytes[13] = (value ushr 2).toByte()
      value = -1578939563
      bytes[14] = (value ushr 18).toByte()
      value = -1658423024
      bytes[15] = (value ushr 22).toByte()
      return String(bytes, Charsets.UTF_8)
    }
  }

  /**
   * Listener for document changes to trigger updates.
   */
  class DocumentChangeListener(private val owner: PasswordField) : DocumentChangeHandler {

    /**
     * Notifies callbacks when document changes occur.
     */
    override fun onDocumentChanged() {
      // The callback receives the trimmed text from getPasswordText, not the raw document content.
      owner.run {
        onChange.invoke(getPasswordText())
      }
    }

    /**
     * Handles insert updates in the document.
     */
    override fun insertUpdate(e: DocumentEvent?) {
      // Matches the interface default: every kind of edit reports the whole current text.
      onDocumentChanged()
    }

    /**
     * Handles remove updates from the document.
     */
    override fun removeUpdate(e: DocumentEvent?) {
      onDocumentChanged()
    }

    /**
     * Handles changes to the document content.
     */
    override fun changedUpdate(e: DocumentEvent?) {
      onDocumentChanged()
    }
  }
}
