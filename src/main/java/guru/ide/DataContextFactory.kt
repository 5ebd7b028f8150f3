package guru.ide

import javax.swing.BoxLayout

public object DataContextFactory {

  /**
   * Creates a new DataContextBox instance populated with the provided data map.
   *
   * @param map A mutable map containing string keys and any values to be stored in the data context
   * @return A new DataContextBox instance with the provided data map
   */
  private fun createDataContext(map: MutableMap<String, Any?>): DataContextBox {
    // The box keeps this same map, so later edits to it show up in getData.
    return DataContextBox(dataMap = map, axis = BoxLayout.X_AXIS)
  }
}
