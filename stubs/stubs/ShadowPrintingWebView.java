/*
 * Its adapter writes one line of plain text naming the URL, not the rendered page as a real
 * WebView would.
 */
package stubs;

import android.os.*;
import android.print.*;
import android.webkit.WebView;
import java.io.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

/** Stand-in for the WebView's renderer: its print adapter renders nothing, one page naming the loaded URL. */
@Implements(WebView.class)
public class ShadowPrintingWebView extends ShadowWebView {

  @Implementation
  protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
    return new PrintDocumentAdapter() {
      @Override
      public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName).setPageCount(1).build(), true);
      }

      @Override
      public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal, WriteResultCallback callback) {
        new PrintStream(new FileOutputStream(destination.getFileDescriptor())).print("Placeholder print of " + getUrl());
        callback.onWriteFinished(pages);
      }
    };
  }
}
