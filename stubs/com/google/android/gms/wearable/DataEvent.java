// Stand-in for Google Play Services: a change of a data item.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public final class DataEvent implements Freezable<DataEvent> {

    public static final int TYPE_CHANGED = 1;
    public static final int TYPE_DELETED = 2;

    private final int type;
    private final DataItem dataItem;

    DataEvent(int type, DataItem dataItem) {
        this.type = type;
        this.dataItem = dataItem;
    }

    public int getType() {
        return type;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    @Override
    public DataEvent freeze() {
        // Returns this event itself, where the real one returns a copy.
        return this;
    }

    @Override
    public String toString() {
        return "DataEvent{type=" + type + ", uri=" + dataItem.getUri() + "}";
    }
}
