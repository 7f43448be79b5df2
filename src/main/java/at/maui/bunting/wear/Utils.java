/*
 * Helpers for the watch's side of the Wearable data layer. sendMessageToSmartphone is asynchronous
 * throughout: it first asks for the connected nodes and, in that callback, sends the same path and
 * payload to each one. loadBitmapFromAsset instead blocks on the asset's file descriptor and then
 * decodes it.
 */
package at.maui.bunting.wear;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;

import timber.log.Timber;

public class Utils {

    /**
     * Sends the message to every connected node, the phone. The callback, when given, hears how
     * each send went.
     */
    public static void sendMessageToSmartphone(final GoogleApiClient client, final String path,
                                               final byte[] data,
                                               final ResultCallback<MessageApi.SendMessageResult> callback) {
        // Returns at once and the sends happen later in this callback, so the caller learns about
        // delivery only through a callback it passes.
        Wearable.NodeApi.getConnectedNodes(client).setResultCallback(
                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                    @Override
                    public void onResult(NodeApi.GetConnectedNodesResult result) {
                        // With no node connected the message is only logged, and the loop below
                        // sends nothing.
                        if (result.getNodes().isEmpty()) {
                            Timber.e("no phone connected for " + path);
                        }
                        for (Node node : result.getNodes()) {
                            Wearable.MessageApi.sendMessage(client, node.getId(), path, data)
                                    .setResultCallback(callback != null ? callback
                                            : new ResultCallback<MessageApi.SendMessageResult>() {
                                        @Override
                                        public void onResult(MessageApi.SendMessageResult sent) {
                                            Timber.d(path + ": " + sent.getStatus());
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Reads the asset's bitmap; blocks, so not for the UI thread. Null when it can't be read.
     */
    public static Bitmap loadBitmapFromAsset(GoogleApiClient client, DataItemAsset asset) {
        // await blocks the calling thread until the descriptor arrives, and a null stream means
        // the asset could not be opened.
        InputStream in = Wearable.DataApi.getFdForAsset(client, asset).await().getInputStream();
        // decodeStream also returns null when the bytes are not a decodable image.
        return in == null ? null : BitmapFactory.decodeStream(in);
    }
}
