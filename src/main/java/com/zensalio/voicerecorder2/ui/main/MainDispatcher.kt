package com.zensalio.voicerecorder2.ui.main

/** The screen the main activity shows; the order is what DrawerBackHandler's ordinals mean. */
enum class MainDispatcher {
    NOT_INITIALIZED,
    RECORD,
    MAIN,
    PLAYER
}
