/*
 * Covers three channels. eduweb opens a WebView dialog and evaluates scripts in it. wifi reports
 * and binds the Wi-Fi network and lists captive-portal probe URLs. portal loads seed URLs in a
 * WebView, captures the first login page, fills credentials and reports progress toward Dart.
 * Those reports are caught by replacing the static PluginEngine.dart hook with a lambda that
 * appends to events, so tests can assert their exact sequence. Networks are built in Robolectric's
 * ConnectivityManager shadow through net(), and WebView callbacks are driven by hand through the
 * WebView shadow.
 */
package com.rimuru.auto_eval_app;

import static com.rimuru.auto_eval_app.MainActivityTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.IpPrefix;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.RouteInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CaptivePortalHelper;
import unnamed.DialogHolder;
import unnamed.PluginEngine;

@RunWith(RobolectricTestRunner.class)
public class WebWifiPortalTest {
    private static final List<String> OK = List.of("success true");
    private final List<String> events = new ArrayList<>();
    private MainActivity a;
    private ShadowConnectivityManager cm;

    @Before
    public void setUp() {
        // Each event is recorded as the channel's last path segment, the method and its arguments,
        // for example portal closed {reason=dart}.
        PluginEngine.dart = (ch, m, args) -> events.add(ch.substring(ch.lastIndexOf('/') + 1) + " " + m + " " + args);
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        cm = shadowOf(a.getSystemService(ConnectivityManager.class));
    }

    private static void idle() {
        // Used after calls whose effect shows only once queued main-looper tasks run, such as eval
        // and close.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds a network with netId id; Wi-Fi when ips are given (addresses, the last one the gateway). */
    private Network net(int id, String... ips) throws Exception {
        // The shadow network's netId is id. With no ips it gets cellular transport and empty link
        // properties; otherwise it gets Wi-Fi transport.
        Network n = ShadowNetwork.newInstance(id);
        cm.addNetwork(n, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, id, 0, true, true));
        cm.setNetworkCapabilities(n, shadowOf(ShadowNetworkCapabilities.newInstance()).addTransportType(
                ips.length > 0 ? NetworkCapabilities.TRANSPORT_WIFI : NetworkCapabilities.TRANSPORT_CELLULAR));
        LinkProperties p = new LinkProperties();
        // Every address but the last becomes a /24 link address. The last one is used only as the
        // gateway of a route built with a null prefix.
        for (int i = 0; i < ips.length - 1; i++) {
            p.addLinkAddress(new LinkAddress(InetAddress.getByName(ips[i]), 24));
        }
        if (ips.length > 0) {
            p.addRoute(new RouteInfo((IpPrefix) null, InetAddress.getByName(ips[ips.length - 1])));
        }
        cm.setLinkProperties(n, p);
        return n;
    }

    /**
     * Expected state reply for a known network that is not validated, not captive and not default.
     * Only connected, ip and gateway vary between cases.
     */
    private static String state(boolean connected, String ip, String gw) {
        return "success {known=true, connected=" + connected + ", validated=false, captive=false, isDefault=false, ip="
                + ip + ", gateway=" + gw + "}";
    }

    @Test // login window open/isOpen/eval/close, viewer with cookie
    public void eduweb() {
        String url = "https://example.org/login";
        // eval before open fails with NO_WEBVIEW. open loads the URL with JavaScript enabled, puts
        // the hint in a TextView as the first child of the WebView's parent, and uses the title as
        // the dialog title.
        assertEquals(OK, call(a, "eduweb", "available", null));
        assertEquals(List.of("error NO_WEBVIEW 登录窗口未打开"), call(a, "eduweb", "eval", Map.of("script", "1+1")));
        assertEquals(OK, call(a, "eduweb", "open", Map.of("url", url, "title", "登录", "hint", "用校园账号")));
        WebView wv = DialogHolder.webView;
        assertEquals(url, shadowOf(wv).getLastLoadedUrl());
        assertTrue(wv.getSettings().getJavaScriptEnabled());
        assertEquals("用校园账号", ((TextView) ((ViewGroup) wv.getParent()).getChildAt(0)).getText().toString());
        assertEquals("登录", shadowOf((AlertDialog) DialogHolder.dialog).getTitle().toString());
        assertEquals(OK, call(a, "eduweb", "isOpen", null));
        // The eval reply arrives only once the script callback gets a value, so r is checked after
        // the callback is fed 2.
        List<String> r = call(a, "eduweb", "eval", Map.of("script", "1+1"));
        idle();
        assertEquals("1+1", shadowOf(wv).getLastEvaluatedJavascript());
        shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertEquals(List.of("success 2"), r);
        // close needs idle before isOpen reports false.
        assertEquals(OK, call(a, "eduweb", "close", null));
        idle();
        assertEquals(List.of("success false"), call(a, "eduweb", "isOpen", null));
        // openViewer sets the given cookie for the URL, and the cookies method returns it. Its
        // WebView sits alone in its parent, with no hint view.
        assertEquals(OK, call(a, "eduweb", "openViewer", Map.of("url", url, "title", "t", "cookie", "a=1; b=2")));
        assertEquals(List.of("success a=1; b=2"), call(a, "eduweb", "cookies", Map.of("url", url)));
        assertEquals(1, ((ViewGroup) DialogHolder.webView.getParent()).getChildCount());
        call(a, "eduweb", "close", null);
        idle();
    }

    @Test // state, bind, unbind, portalProbeUrls on a phone with one Wi-Fi network
    public void wifi() throws Exception {
        // Starts from no networks, so only the Wi-Fi network added here exists. Its gateway comes
        // from the route set by net().
        cm.clearAllNetworks();
        Network n = net(2, "192.0.2.15", "192.0.2.1");
        assertEquals(List.of(state(true, "192.0.2.15", "192.0.2.1")), call(a, "wifi", "state", null));
        assertEquals(OK, call(a, "wifi", "bind", null));
        assertEquals(n, a.getSystemService(ConnectivityManager.class).getBoundNetworkForProcess());
        assertEquals(OK, call(a, "wifi", "unbind", null));
        assertNull(a.getSystemService(ConnectivityManager.class).getBoundNetworkForProcess());
        assertEquals(List.of("success []"), call(a, "wifi", "portalProbeUrls", null));
        Settings.Global.putString(a.getContentResolver(), "captive_portal_http_url", "http://p.example/gen_204");
        Settings.Global.putString(a.getContentResolver(), "captive_portal_server", "s.example");
        assertEquals(List.of("success [http://p.example/gen_204, http://s.example/generate_204]"),
                call(a, "wifi", "portalProbeUrls", null));
    }

    @Test // the first Wi-Fi network and its IPv4 address are used; without Wi-Fi nothing is bound or reported
    public void firstWifi() throws Exception {
        cm.clearAllNetworks();
        // Network 1 is cellular, while 2 and 3 are Wi-Fi. Network 2 lists an IPv6 address before
        // its IPv4 one.
        net(1);
        Network first = net(2, "2001:db8::5", "192.0.2.15", "192.0.2.1");
        net(3, "198.51.100.7", "198.51.100.1");
        // State comes from network 2, the first Wi-Fi network. The IP reported is its IPv4
        // address, skipping the IPv6 address listed first.
        assertEquals(List.of(state(true, "192.0.2.15", "192.0.2.1")), call(a, "wifi", "state", null));
        call(a, "wifi", "bind", null);
        assertEquals(first, a.getSystemService(ConnectivityManager.class).getBoundNetworkForProcess());
        // reportSatisfied reports good connectivity for that same first Wi-Fi network.
        assertEquals(OK, call(a, "portal", "reportSatisfied", null));
        assertEquals(Map.of(first, true), cm.getReportedNetworkConnectivity());
        // With only a cellular network left, state shows connected false with empty ip and
        // gateway, and bind and reportSatisfied reply false.
        cm.clearAllNetworks();
        net(1);
        assertEquals(List.of(state(false, "", "")), call(a, "wifi", "state", null));
        assertEquals(List.of("success false"), call(a, "wifi", "bind", null));
        assertEquals(List.of("success false"), call(a, "portal", "reportSatisfied", null));
    }

    @Test // probe URLs: http(s) settings only, no duplicates, server host without '/' or '..'
    public void probeUrls() {
        // Each row sets the http URL, https URL and server settings, then gives the expected list.
        // Row one: the ftp URL is dropped, and the server would yield the same URL as the http
        // setting, so it appears once. Row two: a blank value and a server containing .. are
        // dropped. Row three: x is not an http(s) URL, and a server containing / is rejected.
        String[][] cases = {
                {"http://p.example/generate_204", "ftp://p.example/x", "p.example", "[http://p.example/generate_204]"},
                {"https://q.example/a", " ", "a..b", "[https://q.example/a]"},
                {"x", "https://r.example/b", "s.example/x", "[https://r.example/b]"}};
        for (String[] c : cases) {
            Settings.Global.putString(a.getContentResolver(), "captive_portal_http_url", c[0]);
            Settings.Global.putString(a.getContentResolver(), "captive_portal_https_url", c[1]);
            Settings.Global.putString(a.getContentResolver(), "captive_portal_server", c[2]);
            assertEquals(List.of("success " + c[3]), call(a, "wifi", "portalProbeUrls", null));
        }
    }

    @Test // open on a seed, capture the login page, fill it, inject again (host ignoring case), close
    public void portal() {
        assertEquals(OK, call(a, "portal", "available", null));
        // An empty seed list opens nothing and replies false.
        assertEquals(List.of("success false"), call(a, "portal", "open", Map.of("seeds", List.of())));
        assertEquals(OK, call(a, "portal", "open", Map.of("seeds", List.of("http://seed.example/go/"),
                "username", "u1", "password", "p1", "autoSubmit", false)));
        assertEquals(OK, call(a, "portal", "isOpen", null));
        WebView wv = CaptivePortalHelper.webView;
        assertEquals("http://seed.example/go/", shadowOf(wv).getLastLoadedUrl());
        // inject before any login page is captured emits filled with result nocapture, the first
        // expected event.
        assertEquals(OK, call(a, "portal", "inject", null));
        WebViewClient c = shadowOf(wv).getWebViewClient();
        // The seed page, given here without its trailing slash, is not captured. The next page, on
        // the same host in other case, is captured. The later page emits no second captured event.
        c.onPageFinished(wv, "http://seed.example/go");
        c.onPageFinished(wv, "http://SEED.example/login");
        c.onPageFinished(wv, "http://seed.example/other");
        // The filled-in script ends with the JSON-quoted username and password, an empty string
        // and the autoSubmit flag.
        assertTrue(shadowOf(wv).getLastEvaluatedJavascript().endsWith("(\"u1\",\"p1\",\"\",false)"));
        Object fill = shadowOf(wv).getLastEvaluatedJavascriptCallback();
        // The script's quoted JSON string result is reported as filled {result=filled}.
        shadowOf(wv).getLastEvaluatedJavascriptCallback().onReceiveValue("\"filled\"");
        // A second inject evaluates a new script, so the latest callback is a different object.
        // That callback is never fed, so it adds no event.
        assertEquals(OK, call(a, "portal", "inject", null));
        assertNotSame(fill, shadowOf(wv).getLastEvaluatedJavascriptCallback());
        // close from Dart emits closed with reason dart.
        assertEquals(OK, call(a, "portal", "close", null));
        assertEquals(List.of("success false"), call(a, "portal", "isOpen", null));
        assertEquals(List.of("portal filled {result=nocapture}", "portal captured {url=http://SEED.example/login}",
                "portal filled {result=filled}", "portal closed {reason=dart}"), events);
    }

    @Test // headless: no dialog; inject on another host is refused; closes itself after timeoutMs
    public void headlessPortal() {
        // Headless mode shows no dialog, so isOpen replies false even though the WebView exists.
        assertEquals(OK, call(a, "portal", "open", Map.of("seeds", List.of("http://seed.example/"),
                "headless", true, "timeoutMs", 1000)));
        assertEquals(List.of("success false"), call(a, "portal", "isOpen", null));
        WebView wv = CaptivePortalHelper.webView;
        // The first finished page is on a host other than the seed's and is captured. inject then
        // reports hostmismatch and evaluates nothing, since the latest callback stays the same
        // object.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, "http://login.example/auth");
        Object fill = shadowOf(wv).getLastEvaluatedJavascriptCallback();
        call(a, "portal", "inject", null);
        assertEquals(fill, shadowOf(wv).getLastEvaluatedJavascriptCallback());
        // Advancing the main-looper clock by timeoutMs closes the portal by itself. This clears
        // the static WebView and emits closed with reason timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(CaptivePortalHelper.webView);
        assertEquals(List.of("portal captured {url=http://login.example/auth}", "portal filled {result=hostmismatch}",
                "portal closed {reason=timeout}"), events);
    }
}
