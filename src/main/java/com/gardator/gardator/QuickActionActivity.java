/*
 * Acts as a trampoline for the home screen shortcut: it forwards the launching intent's data to
 * MainActivity as an ACTION_VIEW intent and finishes at once, even when there is no data.
 * SINGLE_TOP lets a running MainActivity take the link through onNewIntent.
 */
package com.gardator.gardator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class QuickActionActivity extends Activity {
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Uri data = null;
      Intent intent = this.getIntent();
      if (intent != null) {
         data = intent.getData();
      }

      if (data != null) {
         Intent deeplink = (new Intent(Intent.ACTION_VIEW, data, this, MainActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
         this.startActivity(deeplink);
      }

      this.finish();
   }
}
