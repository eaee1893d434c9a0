package com.mobile.calleridarab.bean;

/**
 * A day of the week as the no-disturb week picker lists it: its name, its number (Calendar's
 * SUNDAY..SATURDAY; -1 for the "every day" row) and whether it is picked.
 */
public class WeekDay {
    private final String week;
    /**
     * weekId is Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, or -1 for every day.
     * MyService finds the days in a saved string of the form ",1,4,".
     */
    private final int weekId;
    private boolean select;

    public WeekDay(String week, int weekId, boolean select) {
        this.week = week;
        this.weekId = weekId;
        this.select = select;
    }

    public String getWeek() {
        return week;
    }

    public int getWeekId() {
        return weekId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
