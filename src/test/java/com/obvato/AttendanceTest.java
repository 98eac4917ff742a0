/*
 * Checks the attendance screens end to end and the day adapter on its own. The first test records
 * punches on ErpServer, logs in, and walks the month and day lists, waiting for the progress
 * overlay to hide after each load. The second parses records from JSON and binds one reused holder
 * to today and then yesterday. Expectations follow the current date through NOW, MONTH and DAY, so
 * some branches run only in certain months or on certain days.
 */
package com.obvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obvato.adapter.MyAttendanceAdapter;
import com.obvato.fragments.AddAttendanceFragment;
import com.obvato.models.Attendance;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class AttendanceTest extends Harness {

    /**
     * Read once at class load, so every test in the class uses the same date.
     */
    static final Calendar NOW = Calendar.getInstance();
    static final int MONTH = NOW.get(Calendar.MONTH);
    static final int DAY = NOW.get(Calendar.DAY_OF_MONTH);
    /** Today as the app writes a record's date: the month unpadded, the day in two digits. */
    static final String TODAY = String.format(Locale.ENGLISH, "%d-%d-%02d", NOW.get(Calendar.YEAR), MONTH + 1, DAY);

    /** Records a punch on the ERP stand-in at the given day of this month, as the app sends it. */
    static void punch(int employeeId, int day, String time) throws Exception {
        // The month is zero-padded here, unlike in TODAY. Day 1 at 08:00 in March gives
        // "-03-01T08:00" after the year, followed by the default zone's offset such as +0300.
        String datetime = String.format(Locale.ENGLISH, "%d-%02d-%02dT%s", NOW.get(Calendar.YEAR), MONTH + 1, day, time)
                + new SimpleDateFormat("Z", Locale.ENGLISH).format(NOW.getTime());
        // user_id, latitude and longitude are sent as 0, and the reply has to contain "ok" in
        // quotes.
        assertTrue(erp("api/add_attendance?employee_id=" + employeeId + "&user_id=0&latitude=0&longitude=0&datetime="
                + URLEncoder.encode(datetime, StandardCharsets.UTF_8)).contains("\"ok\""));
    }

    /**
     * Scrolling first makes the list create the row; findViewHolderForAdapterPosition returns null
     * for a position with no row laid out.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void monthShowsDaysWithPunchesAndTodayOpensPunchScreen() throws Exception {
        // Two punches on day 1 become that day's in and out times.
        punch(101, 1, "08:00");
        punch(101, 1, "17:00");
        HomeActivity home = logIn("sara@acme.example", "sara123");
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        RecyclerView months = home.findViewById(R.id.rvMonths);
        RecyclerView days = home.findViewById(R.id.rvAttendance);

        // Month rows are indexed from January, so index MONTH is the current month.
        TextView month = (TextView) row(months, MONTH).itemView;
        assertEquals(home.getColor(R.color.Blue), month.getCurrentTextColor());
        // The current month lists day 1 through today, so the count equals DAY.
        assertEquals(DAY, days.getAdapter().getItemCount());
        View first = row(days, 0).itemView;
        // 08:00 and 17:00 show on a 12-hour clock as 08:00 AM and 05:00 PM.
        assertEquals("08:00 AM", text(first, R.id.txtPunchInTime));
        assertEquals("05:00 PM", text(first, R.id.txtPunchOutTime));

        // Another month: January, or February (still to come) in January
        int other = MONTH == 0 ? 1 : 0;
        row(months, other).itemView.performClick();
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        // A month with nothing yet shows only the empty-data label.
        if (MONTH == 0) {
            assertEquals(View.VISIBLE, home.findViewById(R.id.txtNoData).getVisibility());
        } else {
            // January has 31 days and, being past, lists all of them; days without punches show
            // --:--.
            assertEquals(31, days.getAdapter().getItemCount());
            assertEquals("--:--", text(row(days, 0).itemView, R.id.txtPunchInTime));
        }

        // Back on the current month, the row at DAY - 1 is today, and tapping it should open the
        // punch screen.
        row(months, MONTH).itemView.performClick();
        waitUntil(() -> home.progressLayout.getVisibility() == View.GONE);
        row(days, DAY - 1).itemView.performClick();
        idle();
        // The content container now holds the punch fragment in place of the list.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.contentView) instanceof AddAttendanceFragment);
    }

    @Test
    public void dayListRunsToTodayAndMarksOnlyToday() {
        // One punching with equal in and out times: 14:30 shows as 02:30 PM, and the out time
        // stays --:--.
        Attendance notOut = new Gson().fromJson("{\"date\":\"" + TODAY + "\",\"nethours\":\"0:00\",\"punching\":"
                + "[{\"intime\":\"2026-01-01 14:30:00\",\"outtime\":\"2026-01-01 14:30:00\"}]}", Attendance.class);
        // Has no punching key, so Gson leaves the list null. It shares today's date with notOut
        // and is listed first.
        Attendance noPunching = new Gson().fromJson("{\"date\":\"" + TODAY + "\",\"nethours\":\"0:00\"}", Attendance.class);
        MyAttendanceAdapter adapter = new MyAttendanceAdapter(RuntimeEnvironment.getApplication(), MONTH,
                new ArrayList<>(Arrays.asList(noPunching, notOut)));

        // Rows follow the days of the month, not the records: two records still give DAY rows.
        assertEquals(DAY, adapter.getItemCount());
        // getItem returns a row's date string, and the last row is today.
        assertEquals(TODAY, adapter.getItem(DAY - 1));
        // The holder is built with a plain FrameLayout parent, without any RecyclerView.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, DAY - 1);
        View row = holder.itemView;
        // Today's day number is drawn in white.
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.txtDayNo)).getCurrentTextColor());
        assertEquals("02:30 PM", text(row, R.id.txtPunchInTime));
        assertEquals("--:--", text(row, R.id.txtPunchOutTime));

        // The same holder, recycled for yesterday: neither today's look nor a punch colour stays
        if (DAY > 1) {
            // Skipped on the 1st, which has no earlier day this month.
            adapter.bindViewHolder(holder, DAY - 2);
            int plain = RuntimeEnvironment.getApplication().getColor(R.color.DarkGray);
            assertEquals(plain, ((TextView) row.findViewById(R.id.txtDayNo)).getCurrentTextColor());
            assertEquals(plain, ((TextView) row.findViewById(R.id.txtPunchInTime)).getCurrentTextColor());
            // A null background shows that today's highlight was removed on rebinding.
            assertNull(row.getBackground());
        }
    }
}
