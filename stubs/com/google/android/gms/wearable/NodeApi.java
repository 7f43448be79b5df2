// Stand-in for Google Play Services: the connected nodes of the in-process data layer.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class NodeApi {

    public static final class GetConnectedNodesResult implements Result {
        private final List<Node> nodes;

        GetConnectedNodesResult(List<Node> nodes) {
            this.nodes = nodes;
        }

        public List<Node> getNodes() {
            return nodes;
        }

        @Override
        public Status getStatus() {
            return Status.SUCCESS;
        }
    }

    NodeApi() {
    }

    /**
     * Lists this process's listener services, where the real call lists other devices and never
     * the local one.
     */
    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        List<Node> nodes = new ArrayList<>();
        for (WearableListenerService service : DataLayer.connectedServices()) {
            nodes.add(new Node(DataLayer.nodeId(service)));
        }
        return new PendingResult<>(new GetConnectedNodesResult(nodes));
    }
}
