/*
 * The three ways the save screen can end, held in SaveResult's kind.
 */
package app.dialog

enum class SaveResult2 { CANCELLED, DELETED, SAVED }
