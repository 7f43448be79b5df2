// Stand-in for Google Play Services: an asset as a stored data item refers to it.
package com.google.android.gms.wearable;

public final class DataItemAsset {

    private final String id;

    DataItemAsset(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
