/*
 * A recorder state meaning a Record is ready. Two instances are equal exactly when their records
 * are equal, and the hash is the record's hash, so equality and hashing stay consistent.
 */
package unnamed;

import com.zensalio.voicerecorder2.model.Record;

public final class ReadyState extends RecorderState {
    public final Record record;

    public ReadyState(Record record) {
        this.record = record;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ReadyState) {
                ReadyState readyState = (ReadyState) obj;
                if (this.record.equals(readyState.record)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.record.hashCode();
    }

    @Override
    public final String toString() {
        Record record = this.record;
        // Prints the record's own toString inside Ready(record=...).
        return "Ready(record=" + record + ")";
    }
}
