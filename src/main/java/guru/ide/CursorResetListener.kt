/*
 * Clears the hover model's current item whenever the mouse moves, unless the hover is locked.
 */
package guru.ide

import java.awt.event.MouseEvent
import java.awt.event.MouseMotionAdapter

class CursorResetListener internal constructor(
  private val owner: PipelineDetailsPanel,
  private val hoverModel: HoverModel,
) : MouseMotionAdapter() {
  override fun mouseMoved(e: MouseEvent) {
    if (!hoverModel.hoverLocked) hoverModel.setCurrent(null)
  }
}
