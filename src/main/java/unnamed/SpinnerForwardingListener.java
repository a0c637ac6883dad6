/*
 * Forwarding listener that hands over the dropdown popup as its popup and always accepts the start
 * of forwarding.
 */
package unnamed;

import androidx.appcompat.widget.c;

public final class SpinnerForwardingListener extends PopupForwardingListener {
    public final /* synthetic */ c spinner;
    public final SpinnerDropdown dropdownPopup;

    public SpinnerForwardingListener(c spinner, c view, SpinnerDropdown popup) {
        super(view);
        this.spinner = spinner;
        this.dropdownPopup = popup;
    }

    @Override // unnamed.PopupForwardingListener
    public final ShowablePopup getPopup() {
        return this.dropdownPopup;
    }

    @Override // unnamed.PopupForwardingListener
    public final boolean onForwardStart() {
        c spinner = this.spinner;
        // Both branches return true; the only difference is whether f.k receives the spinner's
        // text direction and alignment first.
        if (!spinner.getInternalPopup().a()) {
            spinner.f.k(spinner.getTextDirection(), spinner.getTextAlignment());
            return true;
        }
        return true;
    }
}
