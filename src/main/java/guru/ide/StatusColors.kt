/*
 * Defines three theme-aware colour palettes (default, alternate and bold), each mapping the same
 * fourteen Status values onto five tones: neutral, warning, running, success and failed. The
 * grouping is identical across palettes, so a status keeps its tone whichever palette a view picks
 * and only the shade changes. Some shades are public for direct use, and the StatusColors object
 * hands out a subset of the palettes and shades through functions.
 */
package guru.ide

import com.intellij.ui.JBColor

/**
 * JBColor takes the light-theme colour first and the dark-theme colour second, switching between
 * them with the IDE theme.
 */
val neutralColor = JBColor(0x737278, 0x807f84) // Grey
private val warningColor = JBColor(0xab6100, 0xb47e39) // Yellow

private val runningColor = JBColor(0x1f75cb, 0x4f91bf) // Blue

private val successColor = JBColor(0x108548, 0x5f995c) // Green

private val failedColor = JBColor(0xdd2b0e, 0xb95b54)

/**
 * Waiting-for-resource, pending, success-with-warning and allowed-to-fail share the warning tone;
 * preparing and running share the running tone. A Status missing from this map makes get return
 * null.
 */
val defaultStatusColors = mapOf(
    Status.CREATED to neutralColor,
    Status.WAITING_FOR_RESOURCE to warningColor,
    Status.PREPARING to runningColor,
    Status.PENDING to warningColor,
    Status.RUNNING to runningColor,
    Status.SUCCESS to successColor,
    Status.SUCCESS_WITH_WARNING to warningColor,
    Status.FAILED to failedColor,
    Status.FAILED_ALLOWED_TO_FAIL to warningColor,
    Status.CANCELED to neutralColor,
    Status.SKIPPED to neutralColor,
    Status.MANUAL to neutralColor,
    Status.SCHEDULED to neutralColor,
    Status.UNKNOWN to neutralColor
)


val alternateNeutral = JBColor(0x49494c, 0xd4d4d6) // Grey
private val alternateWarning = JBColor(0x664016, 0xeed9bc) // Yellow

val alternateRunning = JBColor(0x244a7d, 0xccdef5) // Blue

private val alternateSuccess = JBColor(0x265332, 0xcae4d0) // Green

private val alternateFailed = JBColor(0x8d1b09, 0xe6c3c1)

/**
 * Same status-to-tone grouping as defaultStatusColors, using the alternate shades.
 */
val alternateStatusColors = mapOf(
    Status.CREATED to alternateNeutral,
    Status.WAITING_FOR_RESOURCE to alternateWarning,
    Status.PREPARING to alternateRunning,
    Status.PENDING to alternateWarning,
    Status.RUNNING to alternateRunning,
    Status.SUCCESS to alternateSuccess,
    Status.SUCCESS_WITH_WARNING to alternateWarning,
    Status.FAILED to alternateFailed,
    Status.FAILED_ALLOWED_TO_FAIL to alternateWarning,
    Status.CANCELED to alternateNeutral,
    Status.SKIPPED to alternateNeutral,
    Status.MANUAL to alternateNeutral,
    Status.SCHEDULED to alternateNeutral,
    Status.UNKNOWN to alternateNeutral
)

val boldNeutral = JBColor(0xdcdcde, 0x434248) // Grey
private val boldWarning = JBColor(0xf1daae, 0x693b11) // Yellow

val boldRunning = JBColor(0xcfe2f7, 0x1c4783) // Blue

private val boldSuccess = JBColor(0xcae5cf, 0x25512e) // Green

private val boldFailed = JBColor(0xfdd4cd, 0x6c3636)

/**
 * Same grouping again, using the bold shades.
 */
val boldStatusColors = mapOf(
    Status.CREATED to boldNeutral,
    Status.WAITING_FOR_RESOURCE to boldWarning,
    Status.PREPARING to boldRunning,
    Status.PENDING to boldWarning,
    Status.RUNNING to boldRunning,
    Status.SUCCESS to boldSuccess,
    Status.SUCCESS_WITH_WARNING to boldWarning,
    Status.FAILED to boldFailed,
    Status.FAILED_ALLOWED_TO_FAIL to boldWarning,
    Status.CANCELED to boldNeutral,
    Status.SKIPPED to boldNeutral,
    Status.MANUAL to boldNeutral,
    Status.SCHEDULED to boldNeutral,
    Status.UNKNOWN to boldNeutral
)

/** The palettes above, as callers ask for them. */
object StatusColors {
    // These functions return the top-level values themselves, so every caller shares the same map
    // instance.
    fun boldStatusColors() = boldStatusColors
    fun boldNeutral() = boldNeutral
    fun alternateStatusColors() = alternateStatusColors
    fun neutralColor() = neutralColor
}
