/*
 * Prints the Capacitor bridge's WebView through Android's print service on A4 paper. print takes
 * an optional document name. On the UI thread it asks the WebView for a print adapter and wraps it
 * in ResolveOnFinish. That wrapper passes every adapter callback through unchanged and resolves
 * the plugin call only in onFinish. Any exception while the job is being set up rejects the call.
 */
package com.velviria.erp;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.WebView;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "Printer")
public class PrintPlugin extends Plugin {

  @PluginMethod
  public void print(PluginCall call) {
    // When the caller passes no name, "Print Flow document" is used, and the same string names
    // both the adapter and the print job.
    final String documentName = call.getString("name", "Print Flow document");
    // WebView and PrintManager work runs on the main thread, so the call is answered
    // asynchronously from there.
    getActivity().runOnUiThread(() -> {
      try {
        WebView webView = getBridge().getWebView();
        PrintManager manager = (PrintManager) getActivity().getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(documentName);
        manager.print(documentName, new ResolveOnFinish(adapter, call), new PrintAttributes.Builder()
          .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
          .build());
      } catch (Exception error) {
        call.reject("Printing is not available on this device", error);
      }
    });
  }

  private static class ResolveOnFinish extends PrintDocumentAdapter {
    private final PrintDocumentAdapter delegate;
    private final PluginCall call;

    ResolveOnFinish(PrintDocumentAdapter delegate, PluginCall call) {
      this.delegate = delegate;
      this.call = call;
    }

    @Override
    public void onStart() { delegate.onStart(); }

    @Override
    public void onLayout(PrintAttributes oldAttrs, PrintAttributes newAttrs, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
      delegate.onLayout(oldAttrs, newAttrs, cancellationSignal, callback, metadata);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
      delegate.onWrite(pages, destination, cancellationSignal, callback);
    }

    @Override
    public void onFinish() {
      delegate.onFinish();
      // Resolving here rather than after manager.print means JavaScript waits until the print
      // framework ends the job, not just until the dialog opens.
      call.resolve();
    }
  }
}
