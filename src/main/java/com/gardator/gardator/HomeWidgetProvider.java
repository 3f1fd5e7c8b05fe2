/*
 * Redraws home screen widgets through WidgetRenderer whenever the system asks for an update or a
 * widget's size options change. A resize redraws only that one widget, wrapped in a one-element id
 * array.
 */
package com.gardator.gardator;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.os.Bundle;

import unnamed.WidgetRenderer;

public final class HomeWidgetProvider extends AppWidgetProvider {
   public static final int stability = 0;

   @Override
   public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
      WidgetRenderer.updateWidgets(context, appWidgetManager, appWidgetIds);
   }

   @Override
   public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
      WidgetRenderer.updateWidgets(context, appWidgetManager, new int[]{appWidgetId});
   }
}
