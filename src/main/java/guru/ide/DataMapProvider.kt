/*
 * Answers IDE data lookups straight from a map the implementer supplies, and empties that map on
 * dispose.
 */
package guru.ide

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.DataProvider

interface DataMapProvider: Disposable, DataProvider {
    fun getDataMap(): MutableMap<String, Any?>

    override fun getData(dataId: String): Any? {
        return getDataMap()[dataId]
    }

    override fun dispose() {
        getDataMap().clear()
    }
}
