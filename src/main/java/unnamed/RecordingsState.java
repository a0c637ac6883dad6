/*
 * Immutable state for a recordings screen: the selected category, the list of visible records and
 * a search prompt. Equality, hashing and the string form all cover these three fields, and
 * copyWith keeps the category while replacing the list and the prompt.
 */
package unnamed;

import com.zensalio.voicerecorder2.model.Category;

import java.util.ArrayList;
import java.util.List;

public final class RecordingsState {
    public final Category category;
    public final List visibleRecords;
    public final String searchPrompt;

    public RecordingsState(Category category, List visibleRecords, String searchPrompt) {
        // getClass throws NullPointerException when category or visibleRecords is null;
        // searchPrompt gets no such check here.
        category.getClass();
        visibleRecords.getClass();
        this.category = category;
        this.visibleRecords = visibleRecords;
        this.searchPrompt = searchPrompt;
    }

    /**
     * Uses an empty search prompt when none is given.
     */
    public RecordingsState(Category category, List list) {
        this(category, list, "");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RecordingsState)) return false;
        RecordingsState other = (RecordingsState) obj;

        if (!Checks.areEqual(this.category, other.category)) return false;
        if (!Checks.areEqual(this.visibleRecords, other.visibleRecords)) return false;
        if (!Checks.areEqual(this.searchPrompt, other.searchPrompt)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 0;
        // The hash folds in the fields in order with multiplier 31; for example, field hashes 1, 2
        // and 3 give (1*31+2)*31+3 = 1026.
        result = ((result + this.category.hashCode()) * 31 + this.visibleRecords.hashCode()) * 31 + this.searchPrompt.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        // The printed label is selectedCategory even though the field is named category.
        StringBuilder sb = new StringBuilder("RecordingsState(selectedCategory=");
        sb.append(this.category);
        sb.append(", visibleRecords=");
        sb.append(this.visibleRecords);
        sb.append(", searchPrompt=");
        return Closeables.appendAndBuild(sb, this.searchPrompt, ")");
    }

    /**
     * Only the category is taken from state, and it is null-checked again; the list and the prompt
     * come entirely from the arguments.
     */
    public static RecordingsState copyWith(RecordingsState state, ArrayList list, String str) {
        Category category = state.category;
        category.getClass();
        return new RecordingsState(category, list, str);
    }
}
