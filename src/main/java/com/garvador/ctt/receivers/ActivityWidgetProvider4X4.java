/*
 * Draws a widget listing up to four events for today or tomorrow. The day comes from KEY_SHOW_WHAT
 * in a private preferences file, and the first visible row from KEY_FIRST_INDEX; both are written
 * with defaults when missing. The next-day, previous and next buttons send actions to
 * UpdateWidgetService4x4, and the add button opens MainActivity on the calendar menu item. When
 * there are more than four events, the stored index is clamped so that a full window of four fits.
 * Previous or next is enabled only when the window can move that way.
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
import com.garvador.ctt.services.UpdateWidgetService4x4;
import com.garvador.ctt.utils.EventUtil;
import com.garvador.ctt.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implementation of App Widget functionality.
 */
public class ActivityWidgetProvider4X4 extends AppWidgetProvider {
    /**
     * The actions that the previous, next and next-day buttons send to UpdateWidgetService4x4.
     */
    public static final String ACTION_PRE = "com.garvador.ctt.ACTION_PRE";
    public static final String ACTION_NEXT = "com.garvador.ctt.ACTION_NEXT";
    public static final String ACTION_NEXT_DAY = "com.garvador.ctt.ACTION_NEXT_DAY";

    public static final String PREF_APP_WIDGET = "APP_WIDGET_4x4";
    /**
     * Holds SHOW_OPTION_CURRENT_DAY or SHOW_OPTION_NEXT_DAY.
     */
    public static final String KEY_SHOW_WHAT = "SHOW_WHAT";
    /**
     * Index of the event shown in the first of the four rows.
     */
    public static final String KEY_FIRST_INDEX = "FIRST_INDEX";

    /**
     * The number of text rows in the layout; it is also the window size used for paging.
     */
    public static final int TOTAL_ITEM_COUNT = 4;
    public static final int TOTAL_SHOW_OPTION = 2;
    public static final int SHOW_OPTION_CURRENT_DAY = 0;
    public static final int SHOW_OPTION_NEXT_DAY = 1;

    public static void updateMyself(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(context);
        updateWidgetInfo(appWidgetManager, context);
    }

    public static void updateWidgetInfo(AppWidgetManager appWidgetManager,
                                        Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_APP_WIDGET,
                Context.MODE_PRIVATE);
        Calendar current = Calendar.getInstance();

        String dateTitle = context.getString(R.string.appwidget_today);

        // On first use the current-day option is saved, so the key exists from then on.
        if (!pref.contains(KEY_SHOW_WHAT)) {
            SharedPreferences.Editor e = pref.edit();
            e.putInt(KEY_SHOW_WHAT, SHOW_OPTION_CURRENT_DAY);
            e.commit();
        }

        int showWhat = pref.getInt(KEY_SHOW_WHAT, SHOW_OPTION_CURRENT_DAY);
        // Next-day mode moves the calendar forward one day, and the title switches to the tomorrow
        // label.
        if (showWhat == SHOW_OPTION_NEXT_DAY) {
            current.add(Calendar.DAY_OF_MONTH, 1);
            dateTitle = context.getString(R.string.appwidget_tomorrow);
        }

        // The day label is followed directly by the date in yyyy-MM-dd form, with no separator
        // added here.
        String titleDate = dateTitle
                + TimeUtil.format(current.getTime(), "yyyy-MM-dd");

        // The event list is fetched for the chosen day, so in next-day mode it holds tomorrow's
        // events.
        ArrayList<Event> activities = EventUtil.instance().getAllEvents(
                current);

        if (!pref.contains(KEY_FIRST_INDEX)) {
            SharedPreferences.Editor e = pref.edit();
            e.putInt(KEY_FIRST_INDEX, 0);
            e.commit();
        }

        int index = pref.getInt(KEY_FIRST_INDEX, 0);

        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.appwidget_layout4x4);

        //添加点击图标
        Intent intentNextDay = new Intent(context, UpdateWidgetService4x4.class);
        intentNextDay.setAction(ACTION_NEXT_DAY);

        PendingIntent pIntent = PendingIntent.getService(context, 0,
                intentNextDay, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imageButton_nextDay, pIntent);

        Intent intentAdd = new Intent(context, MainActivity.class);
        intentAdd.putExtra(MainActivity.EXTRA_SHOW_MENU_ITEM, DrawerMenuFragment.MENU_ITEM_CALENDAR);
        pIntent = PendingIntent.getActivity(context, 0, intentAdd, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.imageButton_addNew, pIntent);

        // These intents target the same service and differ only in action, which keeps their
        // PendingIntents apart even though all use request code 0.
        Intent intentNext = new Intent(context, UpdateWidgetService4x4.class);
        intentNext.setAction(ACTION_NEXT);

        pIntent = PendingIntent.getService(context, 0, intentNext,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imageButton_next, pIntent);

        Intent intentPre = new Intent(context, UpdateWidgetService4x4.class);
        intentPre.setAction(ACTION_PRE);

        pIntent = PendingIntent.getService(context, 0, intentPre,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.imageButton_pre, pIntent);

        views.setTextViewText(R.id.textView_date, titleDate);
        // Both paging buttons start disabled and are enabled below only when the window can move
        // that way.
        views.setBoolean(R.id.imageButton_next, "setEnabled", false);
        views.setBoolean(R.id.imageButton_pre, "setEnabled", false);

        // All four rows are cleared first, so any row not filled below stays empty.
        views.setTextViewText(R.id.textView_first, "");
        views.setTextViewText(R.id.textView_second, "");
        views.setTextViewText(R.id.textView_third, "");
        views.setTextViewText(R.id.textView_fourth, "");

        Event one, two, three, four;

        if (activities.isEmpty()) {
            views.setTextViewText(R.id.textView_first,
                    context.getString(R.string.appwidget_no_course_or_event));
            views.setTextViewText(R.id.textView_second, "");
            views.setTextViewText(R.id.textView_third, "");
            views.setTextViewText(R.id.textView_fourth, "");
        } else if (activities.size() > TOTAL_ITEM_COUNT) {
            // A negative stored index is reset to 0 and saved.
            if (index < 0) {
                index = 0;
                pref.edit().putInt(KEY_FIRST_INDEX, index).commit();
            } else if (index > 0) {
                views.setBoolean(R.id.imageButton_pre, "setEnabled", true);
            }

            // With 6 events and index 2, 2+4 ≥ 6 holds, so the index stays 2 and next stays
            // disabled. With index 1, next is enabled.
            if (index + TOTAL_ITEM_COUNT >= activities.size()) {
                index = activities.size() - TOTAL_ITEM_COUNT;
                pref.edit().putInt(KEY_FIRST_INDEX, index).commit();
            } else {
                views.setBoolean(R.id.imageButton_next, "setEnabled", true);
            }

            // After clamping, the index is at most size minus 4, so index+3 is always a valid
            // position.
            one = activities.get(index);
            views.setTextViewText(R.id.textView_first,
                    one.mActivityName + " " + one.mPosition + " "
                            + one.getStartTimeString());

            two = activities.get(index + 1);
            views.setTextViewText(R.id.textView_second,
                    two.mActivityName + " " + two.mPosition + " "
                            + two.getStartTimeString());

            three = activities.get(index + 2);
            views.setTextViewText(R.id.textView_third,
                    three.mActivityName + " " + three.mPosition + " "
                            + three.getStartTimeString());

            four = activities.get(index + 3);
            views.setTextViewText(R.id.textView_fourth,
                    four.mActivityName + " " + four.mPosition + " "
                            + four.getStartTimeString());
        } else {
            // With one to four events, the rows are filled from the first event, the stored index
            // is ignored and both paging buttons stay disabled.
            int[] IDs = new int[]{R.id.textView_first, R.id.textView_second,
                    R.id.textView_third, R.id.textView_fourth};

            for (int i = 0; i < activities.size(); i++) {
                Event tmp = activities.get(i);

                views.setTextViewText(IDs[i], tmp.mActivityName + " "
                        + tmp.mPosition + " " + tmp.getStartTimeString());
            }
        }

        // The update goes to every instance of this provider through its ComponentName.
        appWidgetManager.updateAppWidget(new ComponentName(context,
                ActivityWidgetProvider4X4.class), views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        // The given appWidgetIds are not used; all instances are redrawn together.
        updateWidgetInfo(appWidgetManager, context);
    }
}
