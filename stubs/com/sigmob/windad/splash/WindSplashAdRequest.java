// Stand-in for the Sigmob ad SDK (an ad service, not rebuilt): a splash request (placement id and fetch timeout).
package com.sigmob.windad.splash;

public class WindSplashAdRequest {
    private final String placementId;
    private final long timeoutMillis;

    public WindSplashAdRequest(String placementId, long timeoutMillis) {
        this.placementId = placementId;
        this.timeoutMillis = timeoutMillis;
    }

    public String getPlacementId() { return placementId; }
}
