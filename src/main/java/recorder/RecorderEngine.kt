package recorder

/** Names the recorder's state-change callback. */
interface RecorderEngine {
    /** States: 0 idle, 1 recording, 5 preparing. */
    interface StateCallback {
        fun onStateChanged(state: Int, prev: Int)
    }
}
