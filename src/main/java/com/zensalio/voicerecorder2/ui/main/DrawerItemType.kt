/*
 * DrawerNavigationManager.onItemClicked picks each tapped row's action by this kind, with one
 * action per constant.
 */
package com.zensalio.voicerecorder2.ui.main

/** The kinds of drawer rows. */
enum class DrawerItemType {
    OPEN_CATEGORY,
    RECENTLY_DELETED,
    CREATE_NEW_CATEGORY,
    SETTINGS,
    UPGRADE_TO_PRO,
    TRANSCRIPTION,
    IMPORT_RECORDINGS,
    WIFI_TRANSFER,
    HELP
}
