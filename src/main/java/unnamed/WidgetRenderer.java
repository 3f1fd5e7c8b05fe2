package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.gardator.gardator.MainActivity;
import com.gardator.gardator.R;

/** Draws the home-screen widgets. */
public final class WidgetRenderer {
   /**
    * Each widget shows the app's layout. Tapping it opens MainActivity with the start-hike link,
    * which is then handled like any gardator:// deep link.
    */
   public static final void updateWidgets(Context context, AppWidgetManager manager, int[] appWidgetIds) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("gardator://hike/start"), context, MainActivity.class);
      PendingIntent click = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
      for (int id : appWidgetIds) {
         RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.home_widget);
         views.setOnClickPendingIntent(R.id.widget_root, click);
         manager.updateAppWidget(id, views);
      }
   }
}
