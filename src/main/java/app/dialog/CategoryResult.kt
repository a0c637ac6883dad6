package app.dialog

/** What the category screen is opened with and returns: the name, colour and icon chosen. */
class CategoryResult(val name: String, val color: Int, val icon: Int)
