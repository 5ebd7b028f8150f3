package guru.ide

/** A heading among the entries of a [BaseComboBox]; it has no value. */
class LabelItem(text: String) : BaseItem(text)
