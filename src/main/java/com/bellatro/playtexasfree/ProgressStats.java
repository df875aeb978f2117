/*
 * Keeps two seven-slot histories, one of scores and one of world ranks, each with a date per slot
 * and the newest in slot 0. recordScore and recordRank either update slot 0 for an entry on the
 * same day or shift everything down one slot, dropping the oldest. Each history is saved as a
 * comma-terminated string holding slot 0, six differences from slot 0, then seven ddMMyy dates;
 * loadScores and loadRanks read that format back. showProgress registers overlay 27 and adds a
 * GridCanvas and a spinner. The spinner's choice is kept in selectedIndex.
 */
package com.bellatro.playtexasfree;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

abstract class ProgressStats {
    static final int[] scoreHistory = new int[7]; // Seven samples of score
    static final Date[] scoreDates = new Date[7];
    static final int[] rankHistory = new int[7]; // Seven samples of world rank
    static final Date[] rankDates = new Date[7];
    static int selectedIndex; // selected item in spinner

    /**
     * Copies from the last slot downward, so each slot is read before it is overwritten. For
     * example, [5,4,...] becomes [new,5,4,...] and the seventh value is lost.
     */
    private static void pushRank(int newValue) {
        for (int i = rankHistory.length - 1; i > 0; i--) {
            rankHistory[i] = rankHistory[i - 1];
            rankDates[i] = rankDates[i - 1];
        }
        rankHistory[0] = newValue;
        rankDates[0] = now();
    }

    /**
     * Same shift as pushRank, applied to the score arrays.
     */
    private static void pushScore(int newValue) {
        for (int i = scoreHistory.length - 1; i > 0; i--) {
            scoreHistory[i] = scoreHistory[i - 1];
            scoreDates[i] = scoreDates[i - 1];
        }
        scoreHistory[0] = newValue;
        scoreDates[0] = now();
    }

    /**
     * A zero value with a null date marks an empty slot. formatDate writes a null date as 010100.
     */
    private static void clearRanks() {
        int len = rankHistory.length;
        for (int i = 0; i < len; i++) {
            rankHistory[i] = 0;
            rankDates[i] = null;
        }
    }

    private static void clearScores() {
        int len = scoreHistory.length;
        for (int i = 0; i < len; i++) {
            scoreHistory[i] = 0;
            scoreDates[i] = null;
        }
    }

    /**
     * Compares year, month and day of month in the default time zone and ignores the time of day.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH)
                && calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH));
    }

    private static void hideProgress(Activity activity) {
        removeProgressView(activity);
    }

    private static void closeProgress(Activity activity, View view) {
        ActivityHelper.closeView(activity, 27);
    }

    private static Date now() {
        Date date = new Date();
        date.getTime();
        return date;
    }

    /**
     * Reads a ddMMyy token as three two-digit fields; yy becomes 2000 + yy and the month is moved
     * to 0-based. Calendar.set leaves the current time of day in place. The 010100 written for a
     * null date reads back as a real date, not null.
     */
    private static Date parseDate(String s) {
        int day = Strings.parseIntOrZero(s.substring(0, 2));
        int month = Strings.parseIntOrZero(s.substring(2, 4));
        int year = Strings.parseIntOrZero(s.substring(4, 6));
        year += 2000;
        month--; // Calendar month is from 0 ~ 11
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Slot 0 is stored as is. Later slots are stored relative to slot 0 and rebuilt by adding it
     * back. For example, tokens 100 and -20 give 100 and 80.
     */
    private static int parseEntry(String token, int index, int baseValue) {
        int value = Strings.parseIntOrZero(token);
        if (index == 0) return value;
        return value + baseValue;
    }

    /**
     * A null date is written as the placeholder 010100 so that every slot keeps its field.
     */
    private static String formatDate(Date date) {
        if (date == null) return "010100,";
        return DateFormatter.formatDate(date, "ddMMyy") + ",";
    }

    private static String formatInt(int value) {
        return Integer.toString(value) + ",";
    }

    /**
     * Within one day only the highest score stays in slot 0. The first score of a new day, or the
     * first ever, is pushed into a new slot.
     */
    static void recordScore(int newScore) {
        Date lastDate = scoreDates[0];
        if (lastDate == null) pushScore(newScore);
        else if (isSameDay(lastDate, now()))
            scoreHistory[0] = Math.max(newScore, scoreHistory[0]);
        else pushScore(newScore);
    }

    static void recordRank(int newValue) {
        // Non-positive ranks are ignored. On the same day the lower (better) rank is kept.
        if (newValue > 0) {
            Date lastDate = rankDates[0];
            if (lastDate == null) pushRank(newValue);
            else if (isSameDay(lastDate, now()))
                rankHistory[0] = Math.min(newValue, rankHistory[0]);
            else pushRank(newValue);
        }
    }

    /**
     * Does nothing for a null activity or a missing view. Otherwise it removes every child of the
     * progress view's parent.
     */
    private static void removeProgressView(Activity activity) {
        if (activity == null) return;
        View progressView = activity.findViewById(R.id.progressview);
        if (progressView == null) return;
        ViewGroup parent = (ViewGroup) progressView.getParent();
        parent.removeAllViews();
    }

    /**
     * Clears first, then reads comma-terminated tokens: the first seven are values and the next
     * seven are dates. Expects at most 14 tokens, the format ranksToString writes. Text after the
     * last comma is ignored, and data that starts with a comma loads nothing.
     */
    static void loadRanks(String data) {
        clearRanks();
        int limit = 7;
        int start = 0;
        int i = 0;
        int end = data.indexOf(',');

        while (end > 0) {
            if (i < limit) {
                String token = data.substring(start, end);
                rankHistory[i] = parseEntry(token, i, rankHistory[0]);
            } else {
                String token = data.substring(start, end);
                rankDates[i - limit] = parseDate(token);
            }
            start = end + 1;
            end = data.indexOf(',', start);
            i += 1;
        }
    }

    /**
     * Same format and rules as loadRanks, applied to the score arrays.
     */
    static void loadScores(String data) {
        clearScores();
        int limit = 7;
        int start = 0;
        int i = 0;
        int end = data.indexOf(',');

        while (end > 0) {
            if (i < limit) {
                String token = data.substring(start, end);
                scoreHistory[i] = parseEntry(token, i, scoreHistory[0]);
            } else {
                String token = data.substring(start, end);
                scoreDates[i - limit] = parseDate(token);
            }
            start = end + 1;
            end = data.indexOf(',', start);
            i += 1;
        }
    }

    /**
     * Writes 14 comma-terminated fields: slot 0, six differences from it, then seven dates. For
     * example, ranks 50 and 45 are saved as 50 and -5.
     */
    static String ranksToString() {
        StringBuilder builder = new StringBuilder();
        int base = rankHistory[0];
        builder.append(formatInt(base));
        for (int i = 1; i < 7; i++)
            builder.append(formatInt(rankHistory[i] - base));
        for (int i = 0; i < 7; i++)
            builder.append(formatDate(rankDates[i]));
        return builder.toString();
    }

    /**
     * Same layout as ranksToString, applied to the score arrays.
     */
    static String scoresToString() {
        StringBuilder builder = new StringBuilder();
        int base = scoreHistory[0];
        builder.append(formatInt(base));
        for (int i = 1; i < 7; i++)
            builder.append(formatInt(scoreHistory[i] - base));
        for (int i = 0; i < 7; i++)
            builder.append(formatDate(scoreDates[i]));
        return builder.toString();
    }

    /**
     * Entry 0 is the score view and entry 1 the world ranking. The spinner starts on the entry
     * last chosen, taken from selectedIndex.
     */
    private static void setupSpinner(Activity activity, ViewGroup progressView, View canvasView) {
        Spinner spinner = progressView.findViewById(R.id.progressspin);

        List<String> data = new ArrayList<>();
        data.add(Strings.getString2(R.string.score));
        data.add(Strings.getString2(R.string.worldstr) + " " + Strings.getString2(R.string.ranking));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                R.layout.spinner_item, data);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner.setAdapter(adapter);

        spinner.setSelection(selectedIndex);
        spinner.setOnItemSelectedListener(new SpinnerSelectListener(canvasView));
    }

    /**
     * Uses overlay id 27, the same id closeProgress passes to closeView. The view is built only
     * when pushView succeeds, and hideProgress is the dismiss callback.
     */
    static void showProgress(Activity activity) {
        if (ActivityHelper.pushView(activity, R.id.progressview, 27, 0, 10, true, () -> hideProgress(activity))) {
            FrameLayout fullroot = activity.findViewById(R.id.fullroot);
            ViewGroup inflatedView = (ViewGroup) Main.inflater.inflate(R.layout.progressview, fullroot);
            ViewGroup progressView = inflatedView.findViewById(R.id.progressview);
            LayoutHelper.clearMargins(inflatedView);
            LevelBanner.showLevelBanner(progressView, Strings.getString2(R.string.showprogress));

            GridCanvas canvasView = new GridCanvas(activity);
            LinearLayout linearLayout = progressView.findViewById(R.id.GridCanvas);
            linearLayout.addView(canvasView);
            canvasView.resetScale();

            Button closeBtn = progressView.findViewById(R.id.Back);
            closeBtn.setOnClickListener(view -> closeProgress(activity, view));
            setupSpinner(activity, progressView, canvasView);
        }
    }
};
