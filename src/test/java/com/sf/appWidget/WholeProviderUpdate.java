package com.sf.appWidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Robolectric's widget manager updates widgets by id only; WidgetProvider updates all its widgets
 * by provider (updateAppWidget(ComponentName, RemoteViews)), as the system does for it.
 */
@Implements(AppWidgetManager.class)
public class WholeProviderUpdate extends ShadowAppWidgetManager {

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}
}
