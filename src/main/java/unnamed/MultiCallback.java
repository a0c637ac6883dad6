/*
 * ValueConsumer whose kind picks one of three actions: hand a font result to a RecorderHelper,
 * release every callback queued under a font key, or answer a product details listener with empty
 * lists.
 */
package unnamed;

import java.util.ArrayList;

public final class MultiCallback implements ValueConsumer {

    public final int kind;
    public final Object target;

    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0: {
                FontRequestResult resultHolder = (FontRequestResult) value;

                // A null result is replaced by a FontRequestResult built from -3, so the helper
                // always receives an object.
                if (resultHolder == null) {
                    resultHolder = new FontRequestResult(-3);
                }

                ((RecorderHelper) target).onTypefaceResult(resultHolder);
                break;
            }

            case 1: {
                FontRequestResult result = (FontRequestResult) value;
                ArrayList list;

                // The list is read and removed under FontLoader.sLock, so two deliveries for one
                // key cannot both take it; with no list nothing is waiting and the call ends.
                synchronized (FontLoader.sLock) {
                    PendingMap sFallbackLock = FontLoader.sFallbackLock;

                    list = (ArrayList) sFallbackLock.get((String) target);

                    if (list == null) {
                        return;
                    }

                    sFallbackLock.remove((String) target);
                }

                // Waiting callbacks are notified outside the lock
                for (int i = 0; i < list.size(); i++) {
                    ((ValueConsumer) list.get(i)).accept(result);
                }
                break;
            }

            // Every kind other than 0 and 1 lands here.
            default: {
                BillingResponse result = (BillingResponse) value;

                ProductDetailsLists details = new ProductDetailsLists(new ArrayList(), new ArrayList());

                ((ProductDetailsListener) target).onProductDetailsResponse(result, details);
                break;
            }
        }
    }
}
