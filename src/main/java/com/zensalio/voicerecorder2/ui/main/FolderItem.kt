package com.zensalio.voicerecorder2.ui.main

/** A drawer row: its kind, title, a divider above it, the number shown, selection and colour. */
class FolderItem(
    @JvmField val type: DrawerItemType,
    @JvmField val name: String,
    @JvmField val divider: Boolean,
    @JvmField val count: Int,
    @JvmField val selected: Boolean,
    @JvmField val color: Int
)
