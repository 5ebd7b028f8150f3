package guru.ide

/**
 * A simple way to view a batch of text as a list of lines.
 *
 * This is useful when you want to join the lines in the batch of text back into a string. When given an empty string,
 * an empty line is created.
 */
class LineBuffer {
    /**
     * May hold null or blank entries stored by setFirstLine. They are dropped only by setLines and
     * joinLines.
     */
    private val lines = mutableListOf<String?>()

    /**
     * Sets the first line of the buffer and returns all lines.
     */
    fun updateFirstLine(text: String?): List<String?> {
        setFirstLine(text)

        // Returns the backing list itself, so later changes to the buffer show through it.
        return lines
    }

    fun setLines(newLines: List<String?>?): String? {
        lines.clear()

        if (newLines != null) {
            // Null and blank lines are dropped, so the returned first line is the first non-blank
            // one, or null when none remain.
            lines.addAll(
                newLines.filterNotNull().filter { it.isNotBlank() },
            )
        }

        return lines.firstOrNull()
    }

    fun setFirstLine(text: String?) {
        if (lines.isEmpty()) {
            lines.add(text)
        } else {
            lines[0] = text
        }
    }

    /**
     * For example, ["a", null, " ", "b"] joins to "a\nb".
     */
    fun joinLines(): String {
        return lines
            .filterNotNull()
            .filter { it.isNotBlank() }
            .joinToString("\n")
    }
}
