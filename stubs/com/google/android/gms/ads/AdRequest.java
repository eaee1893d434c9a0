// Stand-in for the AdMob SDK (not served): AdRequest and its Builder, as adapter/CallLogAdapter
// and MissedCallActivity build them. There is no ad service to send a request to, so it carries
// nothing: the network extras are accepted and dropped.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
