package guru.ide

import javax.swing.Box

/**
 * The superclass gets the given axis, e.g. 0 for BoxLayout.X_AXIS. The map is held as given, so
 * dispose clears the caller's map too.
 */
public class DataContextBox(
  private val dataMap: MutableMap<String, Any?>,
  axis: Int,
) : Box(axis), DataMapProvider {

  /**
   * Returns the data map containing key-value pairs used for the data context.
   *
   * @return A mutable map of string keys to any values
   */
  override fun getDataMap(): MutableMap<String, Any?> = dataMap

  /**
   * Retrieves data associated with the specified key from the data context.
   *
   * @param dataId The key identifying the desired data
   * @return The data value associated with the ID, or null if not found
   */
  override fun getData(dataId: String) = getDataMap()[dataId]

  /**
   * Cleans up resources by clearing the data map.
   */
  override fun dispose() = getDataMap().clear()
}
