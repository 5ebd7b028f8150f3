/*
 * Fills a combo box with the branches and then the tags. Each group gets a decoded heading only
 * when it is non-empty. The first branch is preselected, or else the first tag, and getSelectedRef
 * returns null while a heading or a non-RefItem is selected.
 */
package guru.ide

class RefSelector(branches: List<String>, tags: List<String>) : BaseComboBox<String>(200, 300) {

    inner class RefItem(private val ref: String) : BaseItem(ref) {
        fun getRef(): String = ref
        override fun getValue(): String = getRefName()
        override fun getText(): String = ref
        private fun getRefName(): String = ref
    }

    init {
        if (branches.isNotEmpty()) {
            addItem(LabelItem(StringDecoder.decode(LabelBranches().toString())))
        }
        branches.forEach {
            addItem(RefItem(it))
        }
        if (tags.isNotEmpty()) {
            addItem(LabelItem(StringDecoder.decode(LabelTags().toString())))
        }
        tags.forEach {
            addItem(RefItem(it))
        }

        when {
            // A new RefItem is built from the name instead of reusing the added item. With both
            // lists empty, nothing is selected.
            branches.isNotEmpty() -> model.selectedItem = RefItem(branches[0])

            tags.isNotEmpty() -> model.selectedItem = RefItem(tags[0])
        }
    }

    fun getSelectedRef(): String? = model.selectedItem.let { item ->
        if (item is RefItem) {
            item.getRef()
        } else {
            null
        }
    }
}
