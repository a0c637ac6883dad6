/*
 * Drives a compact widget with a single record control. onUpdate draws the layout with its click
 * binding and asks any running service to refresh, while update(service) reads the live
 * RecordService and swaps the icon between stop and record. A tap broadcasts CLICK back to
 * onReceive, which forwards it to RecordService; this widget handles no pause or launch action.
 */
package com.zensalio.voicerecorder2.appwidget;

import com.zensalio.voicerecorder2.R;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.zensalio.voicerecorder2.services.RecordService;

public class WidgetSmallControler extends AppWidgetProvider {

	/**
	 * Single instance for callers outside the widget framework, distinct from the instances the
	 * system creates for each broadcast.
	 */
	private static WidgetSmallControler instance = null;

	public static synchronized WidgetSmallControler getInstance() {
		if (instance == null) instance = new WidgetSmallControler();
		return instance;
	}

	String timeFormat = "%02d:%02d";

	/**
	 * Written by updateViews from the service's state, where 1 means recording.
	 */
	private static boolean recording = false;

	/** Redraws the widgets from the record service (each state change and progress tick). */
	public void update(RecordService service) {
		onServiceUpdate(service, null);
	}

	public void onServiceUpdate(RecordService service, String message) {
        // Does nothing unless at least one widget of this provider class is placed.
        if (hasWidgets(service)) {
            updateViews(service, null);
        }
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
        // Only CLICK is handled here. System widget actions are dispatched by the superclass call
        // above.
        if (intent.getAction().equals("com.zensalio.voicerecorder2.CLICK")){
            // The service toggles on CLICK: idle starts, recording stops and saves.
            {
				ComponentName service = new ComponentName(context, RecordService.class);
				Intent i = new Intent("com.zensalio.voicerecorder2.CLICK");
				i.setComponent(service);
				i.putExtra("com.zensalio.voicerecorder2.START_SERVICE", "com.zensalio.voicerecorder2.EXTRA_START");
				// Addressed to RecordService by component and sent through an immutable
				// PendingIntent. A cancelled PendingIntent is ignored, so the tap is lost.
				PendingIntent p = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
				try {
					p.send();
				} catch (PendingIntent.CanceledException e) {
				}
			}
        }
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager
			appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		// Binds the click on a bare layout, so the widget reacts even when no service answers the
		// broadcast below.
		updateWidgets(context, appWidgetIds);

		// Send broadcast intent to any running RecordService so it can
		// respond with an immediate update.
		Intent updateIntent = new Intent(
				"com.zensalio.voicerecorder2.UPDATE_WIDGET");
		updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,
				appWidgetIds);
		updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(updateIntent);
	}

	private void updateWidgets(Context context, int[] appWidgetIds) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_small);
		bindClickIntents(context, updateViews, false);
		pushUpdate(context, appWidgetIds, updateViews);
	}


	private void pushUpdate(Context context, int[] appWidgetIds,
							RemoteViews updateViews) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// onUpdate supplies ids. updateViews passes null, which updates every placed widget of
		// this provider class.
		if (appWidgetIds != null) {
			appWidgetManager.updateAppWidget(appWidgetIds, updateViews);
		} else {
			appWidgetManager.updateAppWidget(new ComponentName(context,
					this.getClass()), updateViews);
		}
	}

	private boolean hasWidgets(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context, this.getClass()));
		// An empty id array means none are placed.
		return (appWidgetIds.length > 0);
	}

	void updateViews(RecordService service, int[] mAppWidgetIds) {
        RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.widget_small);
        recording = service.getRecordingState() == 1;
        // Recording state 1 shows the stop icon; any other state shows the record circle.
        if (recording) views.setImageViewResource(R.id.record_view, R.drawable.stop);
        else views.setImageViewResource(R.id.record_view, R.drawable.circle);
        bindClickIntents(service, views, recording);
        // Passing null ids makes the redraw reach every placed small widget.
        pushUpdate(service, mAppWidgetIds, views);
	}

	private void bindClickIntents(Context context, RemoteViews views, boolean pause) {

        // Bind click intent
        Intent recordIntent = new Intent(context, WidgetSmallControler.class);
        recordIntent.setAction("com.zensalio.voicerecorder2.CLICK");

        PendingIntent recordPending = PendingIntent.getBroadcast(context, 0, recordIntent, PendingIntent.FLAG_IMMUTABLE);


		// The click is bound to the image view itself, so tapping the icon sends CLICK back to
		// this provider.
		views.setOnClickPendingIntent(R.id.record_view, recordPending);
	}

}
