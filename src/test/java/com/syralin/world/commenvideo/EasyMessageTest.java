/*
 * Tests EasyMessage through its public static calls. Listeners register under a string key, and a
 * message sent from any thread reaches the listeners of that key on the main looper. Deliveries
 * are recorded in the got list, with a ":main" suffix when the listener ran on the main looper.
 * Each test unregisters what it registered so later tests using the same keys do not hear them.
 */
package com.syralin.world.commenvideo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fm.jiecao.jcvideoplayer_lib.EasyMessage;
import fm.jiecao.jcvideoplayer_lib.OnMessageListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EasyMessage through its public calls. */
@RunWith(RobolectricTestRunner.class)
public class EasyMessageTest {
    /**
     * Each delivery adds name:value, plus ":main" when heard on the main looper.
     */
    private final List<String> got = new ArrayList<>();

    @Test
    public void listenersOfTheKeyGetWhatIsSentOnTheMainThread() throws Exception {
        OnMessageListener a = listener("a"), b = listener("b"), other = listener("other");
        EasyMessage.registerMessageListener("test.key", a);
        EasyMessage.registerMessageListener("test.key", b);
        EasyMessage.registerMessageListener("test.other", other);
        // The send runs on another thread and is joined, then idling the main looper delivers it,
        // and ":main" shows the handover.
        Thread sender = new Thread(() -> EasyMessage.sendMessage("test.key", true));
        sender.start();
        sender.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Both listeners of "test.key" hear, in registration order, and the "test.other" listener
        // hears nothing.
        assertEquals(List.of("a:true:main", "b:true:main"), got);
        unregister(a, b, other);
    }

    @Test
    public void emptyKeyAndNullAreDroppedUnregisteredHearsNothing() {
        OnMessageListener a = listener("a"), b = listener("b");
        EasyMessage.registerMessageListener("test.key", a);
        EasyMessage.registerMessageListener("test.key", b);
        // The empty key and the null value are dropped; after a is unregistered only b hears
        // false.
        EasyMessage.sendMessage("", "x");
        EasyMessage.sendMessage("test.key", null);
        EasyMessage.unregisterMessageListener(a);
        EasyMessage.sendMessage("test.key", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("b:false:main"), got);
        unregister(b);
    }

    @Test
    public void aListenerMayUnregisterItselfWhenItHears() {
        // A one-element array lets the lambda refer to itself.
        OnMessageListener[] once = new OnMessageListener[1];
        once[0] = obj -> {
            got.add("once:" + obj);
            EasyMessage.unregisterMessageListener(once[0]);
        };
        EasyMessage.registerMessageListener("test.key", once[0]);
        // Both sends are queued before idling, and unregistering on the first delivery keeps the
        // second from reaching it.
        EasyMessage.sendMessage("test.key", 1);
        EasyMessage.sendMessage("test.key", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("once:1"), got);
    }

    private OnMessageListener listener(String name) {
        return obj -> got.add(name + ":" + obj + (Looper.myLooper() == Looper.getMainLooper() ? ":main" : ""));
    }

    private static void unregister(OnMessageListener... listeners) {
        for (OnMessageListener listener : listeners) {
            EasyMessage.unregisterMessageListener(listener);
        }
    }
}
