package guru.ide

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 * The job the pointer is over in the project's pipeline tabs, if any. Its observers hear of each
 * change under [CHANGED]; while [hoverLocked] is set, pointer movement does not clear it.
 */
@Service(Service.Level.PROJECT)
class HoverModel : Observable<HoverModel>() {
    private var current: Job? = null

    var hoverLocked = false

    fun current(): Job? = current

    fun setCurrent(job: Job?) {
        if (current == job) return
        current = job
        notifyObservers(CHANGED)
    }

    override fun getObservable(): HoverModel = this

    companion object {
        const val CHANGED = "hover.changed"

        @JvmStatic
        fun getInstance(project: Project): HoverModel = BeanUtil.getService(project, HoverModel::class.java)
    }
}
