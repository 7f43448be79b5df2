// Stand-in for Google Play Services: data items of the in-process data layer (see DataLayer).
package com.google.android.gms.wearable;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public static final class DataItemResult implements Result {
        private final DataItem dataItem;

        DataItemResult(DataItem dataItem) {
            this.dataItem = dataItem;
        }

        public DataItem getDataItem() {
            return dataItem;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    public static final class GetFdForAssetResult implements Result {
        private final byte[] bytes;

        GetFdForAssetResult(byte[] bytes) {
            this.bytes = bytes;
        }

        /** The asset's bytes, or null when the data layer does not hold it. */
        public InputStream getInputStream() {
            return bytes == null ? null : new ByteArrayInputStream(bytes);
        }

        @Override
        public Status getStatus() {
            return bytes != null ? Status.SUCCESS : new Status(4005, "ASSET_UNAVAILABLE");
        }
    }

    DataApi() {
    }

    public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
        DataLayer.listeners.add(listener);
        return new PendingResult<>(Status.SUCCESS);
    }

    public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
        DataLayer.listeners.remove(listener);
        return new PendingResult<>(Status.SUCCESS);
    }

    /** Stores the item under its path, then tells listeners on the main looper and services on the data layer's thread. */
    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Map<String, DataItemAsset> itemAssets = new LinkedHashMap<>();
        final DataItem item;
        synchronized (DataLayer.class) {
            for (Map.Entry<String, Asset> entry : request.assets.entrySet()) {
                Asset asset = entry.getValue();
                DataLayer.assets.put(asset.getDigest(), asset.bytes);
                itemAssets.put(entry.getKey(), new DataItemAsset(asset.getDigest()));
            }
            item = new DataItem(Uri.parse("wear://" + DataLayer.LOCAL_NODE + request.path),
                    request.data, Collections.unmodifiableMap(itemAssets));
            DataLayer.items.put(request.path, item);
        }
        // Listeners and services hear of every put, even one with unchanged bytes and assets,
        // whereas the real data layer raises no event when nothing changed.
        DataLayer.post(() -> {
            List<DataEvent> events = Collections.singletonList(new DataEvent(DataEvent.TYPE_CHANGED, item));
            for (final DataListener listener : DataLayer.listeners) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onDataChanged(new DataEventBuffer(events)));
            }
            for (WearableListenerService service : DataLayer.connectedServices()) {
                service.onDataChanged(new DataEventBuffer(events));
            }
        });
        return new PendingResult<>(new DataItemResult(item));
    }

    /** The items whose path is the URI's path. */
    public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
        List<DataItem> found = new ArrayList<>();
        synchronized (DataLayer.class) {
            // Looks up the path alone and ignores the URI's host, where the real call takes the
            // host as the node to read from.
            DataItem item = DataLayer.items.get(uri.getPath());
            if (item != null) found.add(item);
        }
        return new PendingResult<>(new DataItemBuffer(found));
    }

    public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, DataItemAsset asset) {
        synchronized (DataLayer.class) {
            return new PendingResult<>(new GetFdForAssetResult(DataLayer.assets.get(asset.getId())));
        }
    }
}
