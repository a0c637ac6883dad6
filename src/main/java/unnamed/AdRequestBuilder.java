/*
 * Builder that joins the request settings kept by its base class with an ad configuration, a
 * keyword list taken from that configuration, and optional mediation info, then copies them into
 * an AdRequestData.
 */
package unnamed;

import java.util.List;

public final class AdRequestBuilder extends AdRequestBuilderBase {

    public final AdConfiguration adConfig;
    public MediationInfo mediationInfo;
    public final List keywordList;

    public AdRequestBuilder(String adUnit, AdConfiguration adConfiguration) {
        super(adUnit);
        // A null configuration throws NullPointerException here, before the keyword lookup runs.
        adConfiguration.getClass();
        List keywords = SharedDispatchers.listFor(adConfiguration);
        this.adConfig = adConfiguration;
        this.keywordList = keywords;
    }

    @Override
    public final AdRequestBuilderBase self() {
        return this;
    }

    public final AdRequestData buildRequest() {

        String unitId = this.adUnitId;
        if (unitId != null) {
            return new AdRequestData(unitId, this.settings, this.contentLabel, this.filters, this.extras, this.attributes, this.parameters, this.flags, this.requestOrigin, this.adConfig, this.keywordList, this.mediationInfo, false);
        }

        // A missing ad unit is logged and returns null rather than throwing, so callers must check
        // the result.
        Logger2.log("Ad unit ID cannot be null.");
        return null;
    }
}
