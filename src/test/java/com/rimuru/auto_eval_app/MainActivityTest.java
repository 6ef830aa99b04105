/*
 * Drives the activity's Flutter method channels from JVM tests under Robolectric. call() sends one
 * method with its arguments on a channel under the app's package prefix and collects the replies;
 * the other test classes here reuse it. The test checks one answered method and one unknown
 * method.
 */
package com.rimuru.auto_eval_app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.MethodResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Replies of one call through the channel, as "success value", "error code message" or "notImplemented". */
    static List<String> call(MainActivity activity, String channel, String method, Object arguments) {
        // The list is handed back as soon as call() returns. A handler that answers later, like
        // eduweb eval once its script callback fires, adds its reply to this same list afterwards.
        List<String> replies = new ArrayList<>();
        activity.getFlutterEngine().call("com.rimuru.auto_eval_app/" + channel, new AppConfig(method, arguments), new MethodResult() {
            @Override
            public void success(Object result) {
                replies.add("success " + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add("error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        return replies;
    }

    @Test
    public void startedActivityAnswersOnItsChannels() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // app_meta answers version with 1.0.0, while an unknown method on class_reminder ends in
        // notImplemented.
        assertEquals(List.of("success 1.0.0"), call(activity, "app_meta", "version", null));
        assertEquals(List.of("notImplemented"), call(activity, "class_reminder", "nosuch", null));
    }
}
