/*
 * Writes the adapter's output straight to a cache-dir file and returns null, where Android's
 * PrintManager opens the system print dialog and returns a PrintJob.
 */
package stubs;

import android.os.*;
import android.print.*;
import java.io.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;

/** Stand-in for the device's print service: drives the adapter and keeps the document in a file named after the job. */
@Implements(PrintManager.class)
public class ShadowPrintManager {
  public String jobName;
  public PrintAttributes attributes;
  public File document;

  @Implementation
  protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) throws IOException {
    jobName = printJobName;
    this.attributes = attributes;
    document = new File(RuntimeEnvironment.getApplication().getCacheDir(), printJobName + ".pdf");
    ParcelFileDescriptor out = ParcelFileDescriptor.open(document, ParcelFileDescriptor.parseMode("w"));
    CancellationSignal signal = new CancellationSignal();
    adapter.onStart();
    adapter.onLayout(null, attributes, signal, new PrintDocumentAdapter.LayoutResultCallback() {
      @Override
      public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
        adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, out, signal, new PrintDocumentAdapter.WriteResultCallback() {
          @Override
          public void onWriteFinished(PageRange[] pages) {
            FileUtils.closeQuietly(out);
            adapter.onFinish();
          }
        });
      }
    }, new Bundle());
    return null;
  }
}
