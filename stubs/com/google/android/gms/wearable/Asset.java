// Stand-in for Google Play Services: a blob sent along with a data item.
package com.google.android.gms.wearable;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Asset {

    final byte[] bytes;
    private final String digest;

    private Asset(byte[] bytes) {
        this.bytes = bytes;
        try {
            digest = new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Asset createFromBytes(byte[] bytes) {
        return new Asset(bytes);
    }

    public String getDigest() {
        return digest;
    }
}
