package guru.ide

import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.process.AnsiEscapeDecoder
import com.intellij.execution.process.ProcessOutputType
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.ide.actions.NextOccurenceToolbarAction
import com.intellij.ide.actions.PreviousOccurenceToolbarAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.util.containers.toArray

/**
 * A console view that parses ANSI strings into their representation using Text Attributes.
 * Leaves out the previous/next occurrence actions of the standard ConsoleViewImpl.
 */
class AnsiConsoleView(project: Project) : ConsoleViewImpl(project, true), AnsiEscapeDecoder.ColoredTextAcceptor {
    /**
     * One decoder is kept per console so colour state carries across printAnsiText calls.
     */
    private val ansiDecoder = AnsiEscapeDecoder()

    fun printNewLine() {
        // Uses the platform separator, for example "\r\n" on Windows.
        print(System.lineSeparator(), ConsoleViewContentType.NORMAL_OUTPUT)
    }

    fun printAnsiText(ansiText: String?) {
        // Null text prints nothing. Decoded segments come back through coloredTextAvailable.
        ansiText?.let { ansiDecoder.escapeText(it, ProcessOutputType.STDOUT, this) }
    }

    override fun coloredTextAvailable(text: String, attributes: Key<*>) {
        // Turns the decoder's attribute key into a console content type, so the colours display.
        print(text, ConsoleViewContentType.getConsoleViewType(attributes))
    }

    override fun createConsoleActions(): Array<AnAction> {
        // Drop the previous/next occurrence navigation actions
        return super.createConsoleActions().filter {
            it !is PreviousOccurenceToolbarAction && it !is NextOccurenceToolbarAction
        }.toArray(AnAction.EMPTY_ARRAY)
    }
}
