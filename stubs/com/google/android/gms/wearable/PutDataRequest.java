// Stand-in for Google Play Services: a data item to be written, with its assets.
package com.google.android.gms.wearable;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PutDataRequest {

    final String path;
    final byte[] data;
    final Map<String, Asset> assets = new LinkedHashMap<>();

    PutDataRequest(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }

    public PutDataRequest putAsset(String key, Asset asset) {
        assets.put(key, asset);
        return this;
    }
}
