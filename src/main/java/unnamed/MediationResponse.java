/*
 * Holds one mediation ad response: the adapter class name, the response ID, an extras Bundle, the
 * ad source that loaded, and the list of all ad source responses. equals compares all five fields
 * through Checks.areEqual. hashCode folds them with multiplier 31. toString serializes the object
 * to JSON through a freshly configured JsonBuilder.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.internal.util.AndroidBundleTypeAdapterFactory;

import java.util.List;
import java.util.Objects;

public final class MediationResponse {

  @JsonLabel("Mediation Adapter Class Name")
  private final String adapterClassName;

  @JsonLabel("Response ID")
  private final String responseId;

  @JsonLabel("Response Extras")
  private final Bundle responseExtras;

  @JsonLabel("Loaded Ad Source Response Info")
  private final AdSourceInfo loadedSourceInfo;

  @JsonLabel("Ad Source Responses")
  private final List<AdSourceInfo> adSourceResponses;

  public MediationResponse(
      String adapterClassName,
      String responseId,
      Bundle responseExtras,
      AdSourceInfo loadedSourceResponseInfo,
      List<AdSourceInfo> adSourceResponseInfos) {
    // Only the response list is rejected when null, which lets hashCode call
    // adSourceResponses.hashCode() without a guard.
    Objects.requireNonNull(adSourceResponseInfos);
    this.adapterClassName = adapterClassName;
    this.responseId = responseId;
    this.responseExtras = responseExtras;
    this.loadedSourceInfo = loadedSourceResponseInfo;
    // The caller's list is kept as given, so getAdSourceResponses returns that same list object.
    this.adSourceResponses = adSourceResponseInfos;
  }

  
  public List<AdSourceInfo> getAdSourceResponses() {
    return adSourceResponses;
  }

  
  public String getAdapterClassName() {
    return adapterClassName;
  }

  
  public String getResponseId() {
    return responseId;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    // instanceof also returns false for null, so no separate null check is needed.
    if (!(obj instanceof MediationResponse)) {
      return false;
    }
    MediationResponse mediationResponse = (MediationResponse) obj;
    if (!Checks.areEqual(adapterClassName, mediationResponse.adapterClassName)) {
      return false;
    }
    if (!Checks.areEqual(responseId, mediationResponse.responseId)) {
      return false;
    }
    if (!Checks.areEqual(responseExtras, mediationResponse.responseExtras)) {
      return false;
    }
    if (!Checks.areEqual(loadedSourceInfo, mediationResponse.loadedSourceInfo)) {
      return false;
    }
    if (!Checks.areEqual(adSourceResponses, mediationResponse.adSourceResponses)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running total by 31 and adds the next field's hash, with null
    // strings and a null loadedSourceInfo counting as 0. For example, with those three null,
    // extras hash E and list hash L, the result is (0*31+0)*961+E*961+0*31+L = 961E + L.
    return ((((((((adapterClassName == null ? 0 : adapterClassName.hashCode()) * 31) + (responseId == null ? 0 : responseId.hashCode())) * 31) + responseExtras.hashCode()) * 31) + (loadedSourceInfo == null ? 0 : loadedSourceInfo.hashCode())) * 31) + adSourceResponses.hashCode();
  }

  public String toString() {
    JsonBuilder gsonBuilder = new JsonBuilder();
    // Registers the Bundle adapter so that responseExtras can be written to JSON.
    gsonBuilder.addTypeAdapterFactory(new AndroidBundleTypeAdapterFactory());
    gsonBuilder.policy = JsonPolicy.INSTANCE;
    gsonBuilder.optionEnabled = true;
    // A new builder is set up on every call, so no JSON configuration is cached between calls.
    return gsonBuilder.create().toJson(this);
  }
}
