/*
 * Records every message the watch sends as its path, a space and its data read as text, in a list
 * the tests poll.
 */
package at.maui.bunting.wear;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the phone for the watch's tests: a connected node that keeps the messages it gets. */
public class FakePhone extends WearableListenerService {

    public final List<String> messages = new CopyOnWriteArrayList<>();

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Empty data still leaves the space, as in "/bunting/fetch_timeline ".
        messages.add(messageEvent.getPath() + " " + new String(messageEvent.getData()));
    }
}
