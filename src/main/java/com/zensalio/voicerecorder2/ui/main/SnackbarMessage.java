/*
 * Holds one snackbar message whose fields come from a raw text, a message id and a count, each of
 * which a bit in a flags mask can override. toString, equals and hashCode work over the four
 * stored fields.
 */
package com.zensalio.voicerecorder2.ui.main;

import com.zensalio.voicerecorder2.R;

public final class SnackbarMessage {
    public final String text;
    public final int messageId;
    public final int pluralId;
    public final int quantityCount;

    /**
     * Bit 1 drops raw to null, bit 2 sets messageId to -1, bit 8 sets pluralId to -1 instead of
     * R.plurals.deleted_toast, and bit 16 forces quantityCount to 1. Example: flags 19 (16+2+1)
     * gives text null, messageId -1, pluralId deleted_toast and quantityCount 1.
     */
    public SnackbarMessage(int id, int count, int flags, String raw) {
        this.text = (flags & 1) != 0 ? null : raw;
        this.messageId = (flags & 2) != 0 ? -1 : id;
        this.pluralId = (flags & 8) == 0 ? R.plurals.deleted_toast : -1;
        this.quantityCount = (flags & 16) != 0 ? 1 : count;
    }

    @Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SnackbarMessage(rawString=");
		sb.append(this.text);
		sb.append(", messageId=");
		sb.append(this.messageId);
		sb.append(", messageArg=");
        sb.append((Object)null);
		sb.append(", plurarId=");
		sb.append(this.pluralId);
		sb.append(", quanityCount=");
		sb.append(this.quantityCount);
		sb.append(", actionId=");
        sb.append((Object)null);
		sb.append(", longDuration=");
        sb.append(true);
		sb.append(")");
		return sb.toString();
	}

    @Override
	public int hashCode() {
        return java.util.Objects.hash(this.text, this.messageId, this.pluralId, this.quantityCount, true);
	}

    @Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
        if (other instanceof SnackbarMessage) {
            SnackbarMessage message = (SnackbarMessage) other;
            if (java.util.Objects.equals(this.text, message.text) && this.messageId == message.messageId && this.pluralId == message.pluralId && this.quantityCount == message.quantityCount) {
                return true;
            }
        }
		return false;
	}
}
