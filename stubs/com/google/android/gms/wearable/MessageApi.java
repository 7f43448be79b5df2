// Stand-in for Google Play Services: messages to the nodes of the in-process data layer.
package com.google.android.gms.wearable;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class MessageApi {

    public static final class SendMessageResult implements Result {
        private final Status status;

        SendMessageResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    MessageApi() {
    }

    /** Delivers the message to the connected node's onMessageReceived on the data layer's thread. */
    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                        final String path, final byte[] data) {
        final WearableListenerService service;
        synchronized (DataLayer.class) {
            service = DataLayer.services.get(nodeId);
        }
        if (service == null) {
            Log.w(DataLayer.TAG, "sendMessage " + path + " to " + nodeId + ": not connected");
            return new PendingResult<>(new SendMessageResult(new Status(4000, "TARGET_NODE_NOT_CONNECTED")));
        }
        Log.i(DataLayer.TAG, "sendMessage " + path + " to " + nodeId);
        DataLayer.post(() -> service.onMessageReceived(new MessageEvent(path, data)));
        return new PendingResult<>(new SendMessageResult(Status.SUCCESS));
    }
}
