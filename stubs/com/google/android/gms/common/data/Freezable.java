// Stand-in for Google Play Services: a buffer entry that can be copied out of its buffer.
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
