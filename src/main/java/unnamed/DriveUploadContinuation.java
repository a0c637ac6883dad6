/*
 * Holds the state of one suspended call to DriveUploadWorker.upload: the record, the last result
 * and a label. invokeSuspend stores the result it is given, sets the top bit of label, and calls
 * upload again with this object.
 */
package unnamed;

import com.zensalio.voicerecorder2.model.Record;
import com.zensalio.voicerecorder2.sync.DriveUploadWorker;

public final class DriveUploadContinuation extends ContinuationImpl {
   public Record record;
   public Object result;
   public int label;

   public final DriveUploadWorker this$0;

   public DriveUploadContinuation(DriveUploadWorker $receiver, ContinuationImpl continuation) {
      super(continuation);
      this.this$0 = $receiver;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.upload(this);
   }
}
