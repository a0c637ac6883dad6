/*
 * Deferred action that cancels the view model's summary for one record's id. Each kind code takes
 * the same path in invoke.
 */
package unnamed;

import com.zensalio.voicerecorder2.model.Record;

public final class RecordNameDispatcher implements Action2 {
    public final int kind;
    public final Record record;
    public final BulletSummaryViewModel presenter;

    public RecordNameDispatcher(Record record, BulletSummaryViewModel viewModel, int kind) {
        this.kind = kind;
        this.record = record;
        this.presenter = viewModel;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        BulletSummaryViewModel summaryViewModel = this.presenter;
        Record record = this.record;
        // With a non-null record, both branches cancel by its id. A null record does nothing, and
        // a null id throws NullPointerException from getClass.
        switch (this.kind) {
            case 0:
                if (record != null) {
                    String id = record.id;
                    id.getClass();
                    summaryViewModel.cancelSummary(id);
                }
                return unit;
            default:
                if (record != null) {
                    String id = record.id;
                    id.getClass();
                    summaryViewModel.cancelSummary(id);
                }
                return unit;
        }
    }
}
