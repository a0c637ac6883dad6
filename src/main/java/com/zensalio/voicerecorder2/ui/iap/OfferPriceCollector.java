package unnamed;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.zensalio.voicerecorder2.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Mode 0 handles PriceState values. Any other mode handles OfferState values.
 */
public final class OfferPriceCollector implements tg2 {
    public final int mode;
    public final PlanOptionsFragment holder;

    public OfferPriceCollector(PlanOptionsFragment planOptionsFragment, int n) {
        this.mode = n;
        this.holder = planOptionsFragment;
    }

    @Override
    public final Object emit(Object object, l51 frame) {
        Object unit;
        switch (this.mode) {
            default: {
                OfferState state = (OfferState)object;
                OfferPrice plan = state.offer;
                OfferPrice tmpPlan = state.offer;
                // A null offer leaves every view unchanged.
                if (plan != null) {
                    BasePlan subscriptionPlan;
                    Integer planSaving;
                    int tmpSaving;
                    // A missing base plan or saving counts as 0. Only a positive saving shows the
                    // badge.
                    if (plan != null && (subscriptionPlan = plan.basePlan) != null && (planSaving = (Integer)subscriptionPlan.savingPercent) != null) {
                        tmpSaving = planSaving;
                    } else {
                        tmpSaving = 0;
                    }
                    boolean shown = tmpSaving > 0;
                    // Mode 0 also reads wasShown and hides the yearly label, so the two saving
                    // badges are not shown together.
                    this.holder.wasShown = shown;
                    PlanOptionsBinding fragmentBinding = this.holder.binding;
                    if (fragmentBinding == null) {
                        // A null binding ends in an exception, not a skipped update.
                        ma3.L("binding");
                        throw null;
                    }
                    ((TextView)fragmentBinding.offerSavingLabel).setVisibility(shown ? 0 : 4);
                    PlanOptionsBinding fragmentBinding2 = this.holder.binding;
                    if (this.holder.wasShown) {
                        if (fragmentBinding2 == null) {
                            ma3.L("binding");
                            throw null;
                        }
                        ((TextView)fragmentBinding2.yearlySavingLabel).setVisibility(4);
                        int badgeSaving = 0;
                        if (tmpPlan != null) {
                            BasePlan tmpBasePlan = tmpPlan.basePlan;
                            if (tmpBasePlan != null) {
                                Integer i = (Integer)tmpBasePlan.savingPercent;
                                if (i != null) {
                                    badgeSaving = i;
                                }
                            }
                        }
                        PlanOptionsBinding fragmentBinding3 = this.holder.binding;
                        if (fragmentBinding3 == null) {
                            ma3.L("binding");
                            throw null;
                        }
                        TextView saving = (TextView)fragmentBinding3.offerSavingLabel;
                        String template = this.holder.getString(R.string.offerstage_saving);
                        FormatUtils.formatInto(new Object[]{badgeSaving}, 1, template, saving);
                        PlanOptionsBinding fragmentBinding4 = this.holder.binding;
                        if (fragmentBinding4 == null) {
                            ma3.L("binding");
                            throw null;
                        }
                        TextView monthlyPriceView = (TextView)fragmentBinding4.priceLabel;
                        int color = ThemeFileUtils.resolveColorAttr(R.attr.colorOnSurfaceVariant, this.holder.requireContext());
                        String shownPrice = tmpPlan != null ? tmpPlan.formattedPrice : null;
                        String microsPrice;
                        if (tmpPlan != null) {
                            Long micros = tmpPlan.priceMicros;
                            String currencyCode = tmpPlan.currencyCode;
                            // A price is computed only with non-null, non-zero micros and a
                            // non-empty currency code.
                            if (micros != null && micros.longValue() != 0L && currencyCode.length() != 0) {
                                try {
                                    // Micros become units: 4,990,000 gives 4.99.
                                    BigDecimal decimal = new BigDecimal(micros.longValue()).movePointLeft(6);
                                    NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(Locale.getDefault());
                                    currencyInstance.setCurrency(Currency.getInstance(currencyCode));
                                    Currency currency = currencyInstance.getCurrency();
                                    // Uses the currency's own digit count, for example 0 for JPY.
                                    // Falls back to 2 when no currency is set.
                                    currencyInstance.setMaximumFractionDigits(currency != null
                                            ? currency.getDefaultFractionDigits() : 2);
                                    microsPrice = currencyInstance.format(decimal);
                                } catch (Exception e) {
                                    microsPrice = null;
                                }
                            } else {
                                microsPrice = null;
                            }
                        } else {
                            microsPrice = null;
                        }
                        SpannableString s = null;
                        // Both prices must exist and differ. Otherwise s stays null and the price
                        // label is cleared.
                        if (microsPrice != null && shownPrice != null && !microsPrice.equals(shownPrice)) {
                            // A non-breaking space keeps both prices on one line. With "$2.99" the
                            // span starts at 6, just past the space.
                            String text = Outlines.concat(shownPrice, "\u00a0", microsPrice);
                            new SpannableString(text);
                            int start = shownPrice.length() + 1;
                            int end = text.length();
                            s = new SpannableString(text);
                            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                            s.setSpan(new StrikethroughSpan(), start, end, 33);
                            s.setSpan(new ForegroundColorSpan(color), start, end, 33);
                        }
                        monthlyPriceView.setText(s);
                    } else {
                        if (fragmentBinding2 == null) {
                            ma3.L("binding");
                            throw null;
                        }
                        ((TextView)fragmentBinding2.priceLabel).setText(plan.formattedPrice);
                    }
                }
                unit = bi7.a;
                break;
            }
            case 0: {
                PriceState price = (PriceState)object;
                // Both prices are required. If either is missing, nothing is updated.
                if (price.yearly == null || price.monthly == null) {
                    unit = bi7.a;
                } else {
                    PlanOptionsBinding fragmentBinding = this.holder.binding;
                    if (fragmentBinding == null) {
                        ma3.L("binding");
                        throw null;
                    }
                    ((TextView)fragmentBinding.monthlyPrice).setText(price.monthly.formatted());
                    PlanOptionsBinding fragmentBinding2 = this.holder.binding;
                    if (fragmentBinding2 == null) {
                        ma3.L("binding");
                        throw null;
                    }
                    ((TextView)fragmentBinding2.yearlyPrice).setText(price.yearly.formatted());
                    long monthlyMicros = price.monthly.amountMicros;
                    // Guards the division below against a zero or negative monthly price.
                    if (monthlyMicros > 0L) {
                        long yearlyMicros = price.yearly.amountMicros;
                        // Integer percent, truncated. A monthly price of 5,000,000 and a yearly
                        // price of 40,000,000 give 100 − 66 = 34.
                        long savingValue = 100L - (yearlyMicros * 100L / (12L * monthlyMicros));
                        PlanOptionsBinding discountText = this.holder.binding;
                        if (discountText == null) {
                            ma3.L("binding");
                            throw null;
                        }
                        TextView tv = (TextView)discountText.yearlySavingLabel;
                        // Hidden when there is no saving or the offer badge is already shown. The
                        // text is still formatted while hidden.
                        boolean hidden = savingValue <= 0L || this.holder.wasShown;
                        tv.setVisibility(hidden ? 4 : 0);
                        String template = this.holder.getString(R.string.offerstage_saving);
                        Object[] arr = new Object[]{savingValue};
                        FormatUtils.formatInto(arr, 1, template, tv);
                    }
                    unit = bi7.a;
                }
            }
        }
        return unit;
    }
}
