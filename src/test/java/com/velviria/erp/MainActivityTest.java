/*
 * Robolectric tests that start MainActivity and check its secure window, its Printer plugin and
 * the script in the served page, then call the plugin's print method through the bridge's
 * JavaScript interface. The print helper posts a message with callbackId 1 and pumps the main
 * looper until that reply is evaluated, while the ShadowPrintManager stub records the job.
 */
package com.velviria.erp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.print.PrintAttributes;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import com.getcapacitor.MessageHandler;
import java.lang.reflect.Proxy;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import stubs.ShadowPrintManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * JUnit makes a new test instance per method, so each test gets its own created, started and
   * resumed activity.
   */
  private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

  @Test
  public void startsTheWebAppWithPrinterOnASecureWindow() throws Exception {
    assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    var bridge = activity.getBridge();
    assertNotNull(bridge.getPlugin("Printer"));
    assertEquals("http://localhost", shadowOf(bridge.getWebView()).getLastLoadedUrl());
    // A dynamic proxy stands in for the request: getUrl gives the site root, and every other
    // method returns an empty map.
    WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) ->
            method.getName().equals("getUrl") ? Uri.parse("http://localhost/") : Map.of());
    String page = new String(bridge.getLocalServer().shouldInterceptRequest(request).getData().readAllBytes());
    assertTrue(page, page.contains("<head>\n<script") && page.contains("nativePromise('Printer', 'print'"));
  }

  @Test
  public void printsThePageUnderTheGivenNameAndResolves() throws Exception {
    String reply = print("{\"name\":\"Invoice 7\"}");
    ShadowPrintManager printService = Shadow.extract(activity.getSystemService(Context.PRINT_SERVICE));
    assertEquals("Invoice 7", printService.jobName);
    assertEquals(PrintAttributes.MediaSize.ISO_A4, printService.attributes.getMediaSize());
    assertTrue(printService.document.length() > 0);
    assertTrue(reply, reply.contains("\"success\":true"));
  }

  @Test
  public void rejectsWhereTheDeviceCannotPrint() throws Exception {
    // With the print service removed, the plugin sees no print service and must answer with the
    // failure text.
    Shadow.<ShadowContextImpl>extract(activity.getBaseContext()).removeSystemService(Context.PRINT_SERVICE);
    String reply = print("{}");
    assertTrue(reply, reply.contains("\"success\":false") && reply.contains("Printing is not available on this device"));
  }

  /**
   * Posts a bridge message as page script would, with the given JSON as options, and returns the
   * JavaScript evaluated in reply.
   */
  private String print(String options) throws InterruptedException {
    ShadowWebView webView = shadowOf(activity.getBridge().getWebView());
    ((MessageHandler) webView.getJavascriptInterface("androidBridge")).postMessage("{\"type\":\"message\",\"callbackId\":\"1\",\"pluginId\":\"Printer\",\"methodName\":\"print\",\"options\":" + options + "}");
    // Idling runs tasks already posted to the main looper, and the 10 ms sleeps let work from
    // other threads post its reply; 500 tries cap the wait at about five seconds.
    for (int tries = 0; tries < 500; tries++) {
      shadowOf(getMainLooper()).idle();
      String reply = webView.getLastEvaluatedJavascript();
      // Only the reply carrying the callbackId sent above counts, so other evaluated JavaScript is
      // skipped.
      if (reply != null && reply.contains("\"callbackId\":\"1\"")) {
        return reply;
      }
      Thread.sleep(10);
    }
    throw new AssertionError("no reply");
  }
}
