/*
 * Draws a one-line widget that shows a single event from the list EventUtil returns for the
 * current time. Which event is shown is chosen by an index kept in a private preferences file. If
 * that index is out of range, it is reset to 0 and saved. The "next" button sends
 * ACTION_NEXT_EVENT to UpdateWidgetService4x1, and the "add" button opens MainActivity on the
 * calendar menu item. Both onUpdate and updateMyself end in updateWidgetInfo.
 */
package com.garvador.ctt.receivers;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.garvador.app.ctt.R;
import com.garvador.ctt.activities.MainActivity;
import com.garvador.ctt.coursedata.Event;
import com.garvador.ctt.fragments.DrawerMenuFragment;
import com.garvador.ctt.services.UpdateWidgetService4x1;
import com.garvador.ctt.utils.EventUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class ActivityWidgetProvider4X1 extends AppWidgetProvider {
    /**
     * The action carried by the next button's PendingIntent to UpdateWidgetService4x1.
     */
    public static final String ACTION_NEXT_EVENT = "com.garvador.ctt.action_next_event";
    public static final String EXTRA_APP_WIDGET_ID = "APP_WIDGET_ID_4x1";

    public static final String PREF_APP_WIDGET = "APP_WIDGET_4x1";
    /**
     * Key for the index of the shown event in the list; a missing key reads as 0.
     */
    public static final String KEY_INDEX_4X1 = "appwidget_4x1_index";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // appWidgetIds is not used; the update goes to every instance of this provider through its
        // ComponentName.
        updateWidgetInfo(appWidgetManager, context);
    }

    public static void updateMyself(Context context) {
        // Lets code outside a widget broadcast redraw the widget by using the shared
        // AppWidgetManager.
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);

        updateWidgetInfo(appWidgetManager, context);
    }

    public static void updateWidgetInfo(AppWidgetManager appWidgetManager,
                                        Context context) {
        ArrayList<Event> activities = EventUtil.instance().getAllEvents(
                Calendar.getInstance());

        SharedPreferences pref = context.getSharedPreferences(PREF_APP_WIDGET,
                Context.MODE_PRIVATE);

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_layout4x1);

        Intent intentNext = new Intent(context, UpdateWidgetService4x1.class);
        intentNext.setAction(ACTION_NEXT_EVENT);

        // Both PendingIntents use request code 0, but one targets a service and the other an
        // activity, so they do not replace each other.
        PendingIntent pIntent = PendingIntent.getService(context, 0,
                intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imageButton_Next, pIntent);

        //添加点击图标
        Intent intentAdd = new Intent(context, MainActivity.class);
        intentAdd.putExtra(MainActivity.EXTRA_SHOW_MENU_ITEM, DrawerMenuFragment.MENU_ITEM_CALENDAR);
        pIntent = PendingIntent.getActivity(context, 0, intentAdd, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.imageButton_Add, pIntent);

        int index = pref.getInt(KEY_INDEX_4X1, 0);
        Event bean;
        if (activities.isEmpty()) {
            views.setTextViewText(R.id.textView_Info,
                    context.getString(R.string.appwidget_no_course_or_event));
        } else if (index < 0 || index >= activities.size()) {
            index = 0;

            SharedPreferences.Editor e = pref.edit();
            e.putInt(KEY_INDEX_4X1, index);
            e.commit();

            bean = activities.get(index);
            views.setTextViewText(R.id.textView_Info, bean.mActivityName + " "
                    + bean.mPosition + " " + bean.getStartTimeString());
        } else {
            bean = activities.get(index);
            views.setTextViewText(R.id.textView_Info, bean.mActivityName + " "
                    + bean.mPosition + " " + bean.getStartTimeString());
        }

        // Pushes the built views to every placed instance of this widget at once.
        appWidgetManager.updateAppWidget(new ComponentName(context,
                ActivityWidgetProvider4X1.class), views);
    }
}
