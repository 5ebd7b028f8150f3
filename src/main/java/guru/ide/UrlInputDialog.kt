/*
 * Shows a modal dialog that asks for a URL, checks it and, on OK, reduces it to scheme, host and,
 * where needed, a port. doOKAction trims the field text and runs the non-empty validator.
 * normalizeUrl then parses the text with java.net.URL and rebuilds it, and buildPortSuffix decides
 * whether a port is written. Any rejection shows an error dialog and keeps the dialog open;
 * success stores the result in validatedUrl before the base class finishes OK handling, so callers
 * should read validatedUrl only after OK. The scheme names, the dialog texts and the port suffix
 * come from nested classes that assemble bytes at runtime and decode them as UTF-8.
 */
package guru.ide

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.ui.NonEmptyInputValidator

import java.net.MalformedURLException
import java.net.URL

import javax.swing.Icon

import kotlin.text.Charsets

/**
 * The primary constructor is private, so outside code can only use the six-argument constructor
 * below. The validator is kept as a field so that doOKAction can check the input again. The base
 * class gets the message before the title and no initial value.
 */
class UrlInputDialog private constructor(
    private val project: Project,
    title: String,
    message: String,
    icon: Icon?,
    private val validator: NonEmptyInputValidator
) : Messages.InputDialog(project, message, title, icon, null, validator) {
    /**
     * Both scheme fields are built once per dialog. normalizeUrl accepts only these two values,
     * compared by exact string equality with what URL reports as the protocol.
     */
    private val httpScheme: String = SchemeLabelShort().toString()
    private val httpsScheme: String = SchemeLabelLong().toString()
    /**
     * An explicit port equal to httpsPort after httpsScheme, or httpPort after httpScheme, is left
     * out of the result; any other pairing keeps the port.
     */
    private val httpsPort = 443
    private val httpPort = 80

    // Ignores every argument but the project and uses the built-in title, message, icon and validator.
    constructor(
        project: Project,
        title: String?,
        message: String?,
        icon: Icon?,
        validator: NonEmptyInputValidator?,
        flags: Int
    ) : this(
        project,
        title = StringDecoder.decode(TitleText().toString()),
        message = StringDecoder.decode(MessageText().toString()),
        icon = IconUtil.loadSizedIcon(StatusIconMapper.IconPaths.pluginIcon, 48L),
        validator = NonEmptyInputValidator()
    )

    /**
     * Null until an OK succeeds. Only this class writes it, and after a rejected parse it holds
     * null.
     */
    var validatedUrl: String? = null
        private set

    override fun doOKAction() {
        // The text is trimmed before both validation and parsing, so leading or trailing spaces
        // never reach URL or the stored result.
        val candidateValue = textField?.text?.trim()

        // If the field or its text is null, validation and normalisation are skipped and the
        // dialog proceeds to the base OK handling with validatedUrl unchanged.
        if (candidateValue != null) {
            // Both the validator's input check and its close check must pass. Text that is empty
            // after trimming fails here and shows the error instead of closing.
            if (!validator.checkInput(candidateValue) || !validator.canClose(candidateValue)) {
                showErrorDialog()
                return
            }

            // This is assigned before the null check, so a failed parse overwrites any earlier
            // value with null.
            validatedUrl = normalizeUrl(candidateValue)

            if (validatedUrl == null) {
                showErrorDialog()
                return
            }
        }

        // Reached only when the input was accepted or the text was null; the base class completes
        // the OK handling from here.
        super.doOKAction()
    }

    /**
     * Every rejection, whether from the validator or the parse, shows the same two texts, with the
     * project as the parent.
     */
    private fun showErrorDialog() {
        Messages.showErrorDialog(
            project,
            StringDecoder.decode(ErrorMessageText().toString()),
            StringDecoder.decode(ErrorTitleText().toString())
        )
    }

    /**
     * Example: an input with scheme httpsScheme, host example.com, port 8443 and path /a?b=1
     * yields that scheme, then ://example.com:8443. The path, query, fragment and any user info
     * are dropped, so only the origin survives.
     */
    private fun normalizeUrl(value: String): String? {
        return try {
            // The constructor throws MalformedURLException for text with no protocol, an unknown
            // protocol or a malformed port; the catch below turns that into null.
            val url = URL(value)
            val scheme = url.protocol
            val host = url.host
            val port = url.port

            // Rejects any scheme other than the two fields, and any URL whose host is empty or
            // blank, such as a scheme followed directly by :///path.
            if (
                (scheme != httpsScheme && scheme != httpScheme) ||
                host.isNullOrBlank()
            ) {
                return null
            }

            val portSuffix = buildPortSuffix(scheme, port)
            "$scheme://$host$portSuffix"
        } catch (_: MalformedURLException) {
            null
        }
    }

    /**
     * URL reports -1 when the text has no explicit port, and that case gives no suffix. Examples:
     * httpsScheme with 443 gives no suffix, httpsScheme with 8080 gives :8080, and httpScheme with
     * 443 gives :443, because a default port only counts for its own scheme.
     */
    private fun buildPortSuffix(scheme: String, port: Int?): String {
        if (port == null || port == -1) return EmptyPortSuffix().toString()
        return when {
            scheme == httpsScheme && port == httpsPort -> EmptyPortSuffix().toString()
            scheme == httpScheme && port == httpPort -> EmptyPortSuffix().toString()
            else -> ":$port"
        }
    }

    /**
     * Builds four bytes, each taken from one constant shifted right, and decodes them as UTF-8. A
     * new array is built on every call, so nothing is cached.
     */
    class SchemeLabelShort {
        /**
         * The same scratch value is overwritten before each byte, so it carries nothing between
         * calls that affects the result.
         */
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(4)
            bits = 363018110
            // ushr shifts in zeros from the left, and toByte keeps only the low eight bits of the
            // shifted value, so only eight bits of each constant reach the array.
            bs[0] = (bits ushr 18).toByte()
            bits = 1317426434
            bs[1] = (bits ushr 21).toByte()
            bits = -1028201561
            bs[2] = (bits ushr 3).toByte()
            bits = 1894606341
            bs[3] = (bits ushr 24).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * Uses the same recipe with five bytes. Its first four constant and shift pairs equal those of
     * SchemeLabelShort, so its result begins with that string.
     */
    class SchemeLabelLong {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(5)
            bits = 363018110
            bs[0] = (bits ushr 18).toByte()
            bits = 1317426434
            bs[1] = (bits ushr 21).toByte()
            bits = -1028201561
            bs[2] = (bits ushr 3).toByte()
            bits = 1894606341
            bs[3] = (bits ushr 24).toByte()
            bits = 1940276918
            bs[4] = (bits ushr 24).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * The array has zero length, so the decoded string has no characters and appending it after
     * the host adds nothing.
     */
    class EmptyPortSuffix {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(0)
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * Builds 26 bytes with the same shift-and-truncate recipe. Its first sixteen constant and
     * shift pairs equal those of TitleText, ErrorMessageText and ErrorTitleText, so all four byte
     * sequences share that opening.
     */
    class MessageText {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(26)
            bits = 365639550
            bs[0] = (bits ushr 18).toByte()
            bits = 1285969154
            bs[1] = (bits ushr 21).toByte()
            bits = -1028201593
            bs[2] = (bits ushr 3).toByte()
            bits = 1877829125
            bs[3] = (bits ushr 24).toByte()
            bits = 782649014
            bs[4] = (bits ushr 24).toByte()
            bits = -188538830
            bs[5] = (bits ushr 11).toByte()
            bits = -613847769
            bs[6] = (bits ushr 5).toByte()
            bits = 1623601326
            bs[7] = (bits ushr 7).toByte()
            bits = 541832758
            bs[8] = (bits ushr 7).toByte()
            bits = -343984937
            bs[9] = (bits ushr 19).toByte()
            bits = -1019567774
            bs[10] = (bits ushr 19).toByte()
            bits = 1152932358
            bs[11] = (bits ushr 18).toByte()
            bits = -1633853218
            bs[12] = (bits ushr 14).toByte()
            bits = -675844529
            bs[13] = (bits ushr 5).toByte()
            bits = -1339445017
            bs[14] = (bits ushr 10).toByte()
            bits = 96562783
            bs[15] = (bits ushr 21).toByte()
            bits = 859495180
            bs[16] = (bits ushr 6).toByte()
            bits = 407590709
            bs[17] = (bits ushr 22).toByte()
            bits = 1389565068
            bs[18] = (bits ushr 11).toByte()
            bits = 1702842083
            bs[19] = (bits ushr 24).toByte()
            bits = -345727700
            bs[20] = (bits ushr 19).toByte()
            bits = -1204883264
            bs[21] = (bits ushr 16).toByte()
            bits = 2003098290
            bs[22] = (bits ushr 9).toByte()
            bits = -2135255675
            bs[23] = (bits ushr 2).toByte()
            bits = -173568765
            bs[24] = (bits ushr 18).toByte()
            bits = -704371852
            bs[25] = (bits ushr 3).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * Builds 21 bytes. Like MessageText, its result goes through StringDecoder.decode before it is
     * passed to the dialog.
     */
    class TitleText {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(21)
            bits = 365639550
            bs[0] = (bits ushr 18).toByte()
            bits = 1285969154
            bs[1] = (bits ushr 21).toByte()
            bits = -1028201593
            bs[2] = (bits ushr 3).toByte()
            bits = 1877829125
            bs[3] = (bits ushr 24).toByte()
            bits = 782649014
            bs[4] = (bits ushr 24).toByte()
            bits = -188538830
            bs[5] = (bits ushr 11).toByte()
            bits = -613847769
            bs[6] = (bits ushr 5).toByte()
            bits = 1623601326
            bs[7] = (bits ushr 7).toByte()
            bits = 541832758
            bs[8] = (bits ushr 7).toByte()
            bits = -343984937
            bs[9] = (bits ushr 19).toByte()
            bits = -1019567774
            bs[10] = (bits ushr 19).toByte()
            bits = 1152932358
            bs[11] = (bits ushr 18).toByte()
            bits = -1633853218
            bs[12] = (bits ushr 14).toByte()
            bits = -675844529
            bs[13] = (bits ushr 5).toByte()
            bits = -1339445017
            bs[14] = (bits ushr 10).toByte()
            bits = 96562783
            bs[15] = (bits ushr 21).toByte()
            bits = 859495692
            bs[16] = (bits ushr 6).toByte()
            bits = 441145141
            bs[17] = (bits ushr 22).toByte()
            bits = 1389601932
            bs[18] = (bits ushr 11).toByte()
            bits = 1820282595
            bs[19] = (bits ushr 24).toByte()
            bits = -349397716
            bs[20] = (bits ushr 19).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * Builds 29 bytes. Its first twenty-two constant and shift pairs equal those of
     * ErrorTitleText, and showErrorDialog decodes it before display.
     */
    class ErrorMessageText {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(29)
            bits = 365639550
            bs[0] = (bits ushr 18).toByte()
            bits = 1285969154
            bs[1] = (bits ushr 21).toByte()
            bits = -1028201593
            bs[2] = (bits ushr 3).toByte()
            bits = 1877829125
            bs[3] = (bits ushr 24).toByte()
            bits = 782649014
            bs[4] = (bits ushr 24).toByte()
            bits = -188538830
            bs[5] = (bits ushr 11).toByte()
            bits = -613847769
            bs[6] = (bits ushr 5).toByte()
            bits = 1623601326
            bs[7] = (bits ushr 7).toByte()
            bits = 541832758
            bs[8] = (bits ushr 7).toByte()
            bits = -343984937
            bs[9] = (bits ushr 19).toByte()
            bits = -1019567774
            bs[10] = (bits ushr 19).toByte()
            bits = 1152932358
            bs[11] = (bits ushr 18).toByte()
            bits = -1633853218
            bs[12] = (bits ushr 14).toByte()
            bits = -675844529
            bs[13] = (bits ushr 5).toByte()
            bits = -1339445017
            bs[14] = (bits ushr 10).toByte()
            bits = 96562783
            bs[15] = (bits ushr 21).toByte()
            bits = 859494732
            bs[16] = (bits ushr 6).toByte()
            bits = 478893877
            bs[17] = (bits ushr 22).toByte()
            bits = 1389597836
            bs[18] = (bits ushr 11).toByte()
            bits = 1870614243
            bs[19] = (bits ushr 24).toByte()
            bits = -342581972
            bs[20] = (bits ushr 19).toByte()
            bits = -1204883264
            bs[21] = (bits ushr 16).toByte()
            bits = 2003098290
            bs[22] = (bits ushr 9).toByte()
            bits = -2135255659
            bs[23] = (bits ushr 2).toByte()
            bits = -170947325
            bs[24] = (bits ushr 18).toByte()
            bits = -704371812
            bs[25] = (bits ushr 3).toByte()
            bits = 481253571
            bs[26] = (bits ushr 1).toByte()
            bits = 1626139325
            bs[27] = (bits ushr 13).toByte()
            bits = 939707080
            bs[28] = (bits ushr 9).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }

    /**
     * Builds 27 bytes. showErrorDialog passes its decoded result as the title of the error dialog.
     */
    class ErrorTitleText {
        private var bits = 0

        override fun toString(): String {
            val bs = ByteArray(27)
            bits = 365639550
            bs[0] = (bits ushr 18).toByte()
            bits = 1285969154
            bs[1] = (bits ushr 21).toByte()
            bits = -1028201593
            bs[2] = (bits ushr 3).toByte()
            bits = 1877829125
            bs[3] = (bits ushr 24).toByte()
            bits = 782649014
            bs[4] = (bits ushr 24).toByte()
            bits = -188538830
            bs[5] = (bits ushr 11).toByte()
            bits = -613847769
            bs[6] = (bits ushr 5).toByte()
            bits = 1623601326
            bs[7] = (bits ushr 7).toByte()
            bits = 541832758
            bs[8] = (bits ushr 7).toByte()
            bits = -343984937
            bs[9] = (bits ushr 19).toByte()
            bits = -1019567774
            bs[10] = (bits ushr 19).toByte()
            bits = 1152932358
            bs[11] = (bits ushr 18).toByte()
            bits = -1633853218
            bs[12] = (bits ushr 14).toByte()
            bits = -675844529
            bs[13] = (bits ushr 5).toByte()
            bits = -1339445017
            bs[14] = (bits ushr 10).toByte()
            bits = 96562783
            bs[15] = (bits ushr 21).toByte()
            bits = 859494732
            bs[16] = (bits ushr 6).toByte()
            bits = 478893877
            bs[17] = (bits ushr 22).toByte()
            bits = 1389597836
            bs[18] = (bits ushr 11).toByte()
            bits = 1870614243
            bs[19] = (bits ushr 24).toByte()
            bits = -342581972
            bs[20] = (bits ushr 19).toByte()
            bits = -1204883264
            bs[21] = (bits ushr 16).toByte()
            bits = 2003101874
            bs[22] = (bits ushr 9).toByte()
            bits = -2135255643
            bs[23] = (bits ushr 2).toByte()
            bits = -170685181
            bs[24] = (bits ushr 18).toByte()
            bits = -704371868
            bs[25] = (bits ushr 3).toByte()
            bits = 481253579
            bs[26] = (bits ushr 1).toByte()
            return String(bs, Charsets.UTF_8)
        }
    }
}
