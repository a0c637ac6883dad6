package com.zensalio.voicerecorder2.ui.main

/** A drawer row: its kind, title, a divider above it, the number shown, selection and colour. */
class FolderItem(
    @JvmField val type: DrawerItemType,
    @JvmField val name: String,
    @JvmField val divider: Boolean,
    @JvmField val count: Int,
    @JvmField val selected: Boolean,
    @JvmField val color: Int
) {
    /** The row's icon (a drawable id), 0 for none. */
    @JvmField
    var icon = 0

    constructor(type: DrawerItemType, name: String, icon: Int, divider: Boolean, count: Int, selected: Boolean, color: Int) :
        this(type, name, divider, count, selected, color) {
        this.icon = icon
    }
}
