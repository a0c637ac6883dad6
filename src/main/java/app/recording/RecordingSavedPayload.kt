package app.recording

/** A just-saved recording handed to the save screen. */
data class RecordingSavedPayload(val path: String, val uuid: String)
