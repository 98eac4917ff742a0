/*
 * Lists the days of a chosen month in the current year as rows showing the day number, the day
 * name and the first punch-in and punch-out times, taken from a list of attendance records. The
 * constructor builds date strings for the month and keeps only those that Helper.isPreviousDate
 * accepts. It also builds today's date in the same format so the two can be compared as strings.
 * Binding matches each row's date string against the records' dates and styles today's row
 * differently. Tapping a row reports its position to the listener only when that row is today.
 */
package com.obvato.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvato.R;
import com.obvato.models.Attendance;
import com.obvato.utils.Helper;

import java.util.ArrayList;
import java.util.Calendar;

public class MyAttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "--Wosul-- " + MyAttendanceAdapter.class.getSimpleName();

    Context context;

    ArrayList<String> listItems;
    /**
     * May be null or empty; binding then leaves every row with placeholder times.
     */
    ArrayList<Attendance> attendances;
    String today;
    /**
     * currentMonth is zero-based as Calendar returns it; currentDay is the day of the month.
     */
    int currentMonth, currentDay;

    protected ItemSelectedListener listener;

    public void setItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public MyAttendanceAdapter(Context context, int month, ArrayList<Attendance> attendances) {
        this.context = context;

        this.attendances = attendances;
        if(attendances != null && attendances.size() > 0){
            Log.d(TAG, attendances.size()+" Attendance Data found..");
        } else {
            Log.d(TAG, "No Attendance Data found..");
        }

        this.listItems = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DATE);

        // The month is written without padding and the day gets a leading zero below 10, the same
        // shape the row dates use below, because rows are matched to today by string equality; day
        // 7 of the fourth month gives YEAR-4-07.
        today = calendar.get(Calendar.YEAR) + "-" + (currentMonth+1) + "-" + currentDay;
        if(currentDay < 10){
            today = calendar.get(Calendar.YEAR) + "-" + (currentMonth+1) + "-" + "0"+currentDay;
        }

        // Moves the calendar to the first day of the requested month in the current year; month is
        // zero-based like Calendar.MONTH.
        calendar.set(calendar.get(Calendar.YEAR), month, 1);

        // getActualMaximum gives the length of that month in that year, for example 28 or 29 for
        // February depending on the year.
        int days = calendar.getActualMaximum(Calendar.DATE);
        for(int day =0; day<days; day++){
            String date = calendar.get(Calendar.YEAR) + "-" + (month+1) + "-" + (day+1);
            // day is zero-based here, so day < 9 covers day numbers 1 to 9, which get the leading
            // zero; day 4 gives YEAR-M-05, with M = month + 1.
            if(day < 9){
                date = calendar.get(Calendar.YEAR) + "-" + (month+1) + "-" + "0"+(day+1);
            }
            if(Helper.isPreviousDate(date)){
                listItems.add(date);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_attendance_item, parent, false);
        return new VHItem(view);
    }

    public String getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHItem) {

            String date = getItem(position);
            VHItem vh = (VHItem) holder;

            // The date has the form year-month-day, so index 2 is the day, already zero-padded
            // below 10.
            String dates[] = date.split("-");
            vh.txtDayNo.setText(dates[2]);

            String dayName = Helper.getDayNameFromDate(date);
            vh.txtDayName.setText(dayName);

            // These placeholders stay when no record matches this date or the matching record has
            // no punches.
            vh.txtPunchInTime.setText("--:--");
            vh.txtPunchOutTime.setText("--:--");

            // A recycled row gets the layout's plain look back first
            vh.llRootView.setBackground(null);
            vh.llDay.setBackground(null);
            for (TextView txt : new TextView[]{vh.txtDayNo, vh.txtDayName, vh.txtPunchIn, vh.txtPunchInTime, vh.txtPunchOut, vh.txtPunchOutTime}) {
                txt.setTextColor(context.getResources().getColor(R.color.DarkGray));
            }

            // Today's row gets coloured backgrounds and white text on top of the reset look set
            // above.
            if(date.equalsIgnoreCase(today)){
                vh.llRootView.setBackground(context.getResources().getDrawable(R.drawable.rounded_yellow_bg));
                vh.llDay.setBackground(context.getResources().getDrawable(R.drawable.rounded_blue_bg));

                vh.txtDayNo.setTextColor(context.getResources().getColor(R.color.white));
                vh.txtDayName.setTextColor(context.getResources().getColor(R.color.white));

                vh.txtPunchIn.setTextColor(context.getResources().getColor(R.color.white));
                vh.txtPunchInTime.setTextColor(context.getResources().getColor(R.color.white));

                vh.txtPunchOut.setTextColor(context.getResources().getColor(R.color.white));
                vh.txtPunchOutTime.setTextColor(context.getResources().getColor(R.color.white));
            }

            // A record matches only when its getDate() string has exactly this format; the
            // comparison ignores case.
            if(attendances != null && attendances.size() > 0)
            for(Attendance attendance : attendances){

                if(attendance.getDate().equalsIgnoreCase(date)){
                        Log.d(TAG, "Attendance Data ::: Date: "+ attendance.getDate() + " , Net Hours : "+attendance.getNethours() + " Punchings : "+(attendance.getPunching() == null ? 0 : attendance.getPunching().size()));

                        if(attendance.getPunching() != null && attendance.getPunching().size() > 0){
                            // Only the first punching entry is shown, even when there are several.
                            String intime = attendance.getPunching().get(0).getIntime();
                            String outtime = attendance.getPunching().get(0).getOuttime();

                            String timeIn = Helper.getTimeFromDate(intime);
                            String timeOut = Helper.getTimeFromDate(outtime);

                            vh.txtPunchInTime.setText(timeIn);
                            vh.txtPunchInTime.setTextColor(context.getResources().getColor(R.color.Green));

                            // Equal in and out strings are treated as no punch-out yet, so the out
                            // placeholder remains.
                            if(!intime.equalsIgnoreCase(outtime)){
                                vh.txtPunchOutTime.setText(timeOut);
                                vh.txtPunchOutTime.setTextColor(context.getResources().getColor(R.color.Red));

                                if(date.equalsIgnoreCase(today)){
                                    // Once today has a distinct punch-out, the row stops reacting
                                    // to taps, so no further selection is reported for it.
                                    vh.llRootView.setOnClickListener(null);
                                }
                            }
                        }
                    }
                }
        }
    }

    public interface ItemSelectedListener {
        public void itemSelected(int position);
    }

    @Override
    public int getItemCount() {
        return listItems == null ? 0 : listItems.size();
    }

    class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout llRootView, llDay;

        public TextView txtDayNo, txtDayName, txtPunchIn, txtPunchInTime, txtPunchOut, txtPunchOutTime;

        public VHItem(View itemView) {
            super(itemView);

            llRootView = itemView.findViewById(R.id.llRootView);
            llDay = itemView.findViewById(R.id.llDay);

            txtDayNo = itemView.findViewById(R.id.txtDayNo);
            txtDayName = itemView.findViewById(R.id.txtDayName);

            txtPunchIn = itemView.findViewById(R.id.txtPunchIn);
            txtPunchInTime = itemView.findViewById(R.id.txtPunchInTime);

            txtPunchOut = itemView.findViewById(R.id.txtPunchOut);
            txtPunchOutTime = itemView.findViewById(R.id.txtPunchOutTime);

            llRootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position comes from getAdapterPosition() at click time; only today's date is
            // passed to the listener, and other days are just logged.
            if (view.getId() == R.id.llRootView) {

                String date = listItems.get(getAdapterPosition());
                Log.d(TAG, "Item Selected : "+date);

                if(date.equalsIgnoreCase(today)){
                    if (listener != null) {
                        listener.itemSelected(getAdapterPosition());
                    }
                }
            }
        }
    }
}
