package app.dialog

/** What the save screen ended with; category is the one applied on save, if any. */
class SaveResult(val kind: SaveResult2, val category: String? = null)
