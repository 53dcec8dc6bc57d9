package com.velviria.erp;

import android.os.Bundle;
import android.view.WindowManager;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Register the native print plugin before the bridge initializes.
    registerPlugin(PrintPlugin.class);
    super.onCreate(savedInstanceState);

    // Block screenshots and screen recording when enabled for this build.
    if (BuildConfig.BLOCK_SCREENSHOTS) {
      // Passing FLAG_SECURE as both value and mask turns on only that flag and leaves the window's
      // other flags as they were.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }
  }
}
