package prefs

/** The recordings database under the name services/RecordService imports. */
typealias RecordDatabase = app.prefs.RecordingDatabase
