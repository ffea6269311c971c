package com.garvador.ctt.fragments;

/**
 * The calendar entry: a month view of weeks.
 */
public class MonthFragment extends GarvadorFragment {
}
