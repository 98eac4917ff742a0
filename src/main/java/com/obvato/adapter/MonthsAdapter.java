/*
 * Shows the month names from a string array resource as a list of text rows, one of which is
 * highlighted as selected. The current calendar month starts selected. Tapping a row makes it the
 * selected position and reports that position to the registered listener. The selected index is
 * shared between the binding code, which styles the matching row, and the row holder's click
 * handler, which changes it.
 */
package com.obvato.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvato.R;

import java.util.Calendar;

public class MonthsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "--Wosul-- " + MonthsAdapter.class.getSimpleName();

    Context context;

    String[] listItems;
    /**
     * Index into listItems of the highlighted row; the constructor overwrites it and so does each
     * tap.
     */
    int selectedPos = 0;

    protected ItemSelectedListener listener;

    public void setItemSelectedListener(ItemSelectedListener listener) {
        this.listener = listener;
    }

    public MonthsAdapter(Context context) {
        this.context = context;

        this.listItems = context.getResources().getStringArray(R.array.months);

        // Calendar.MONTH is zero-based, with January as 0, the same base as the array index, so
        // this selects the current month's row when the array begins with January.
        this.selectedPos = Calendar.getInstance().get(Calendar.MONTH);
        Log.d(TAG, "Current Month : "+selectedPos);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_item, parent, false);
        return new VHItem(view);
    }

    public String getItem(int position) {
        return listItems[position];
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHItem) {

            String month = getItem(position);
            VHItem vh = (VHItem) holder;

            vh.tvName.setText(month);

            // Rows are recycled, so the plain colours are set on every bind before the selected
            // row overrides them; otherwise a row that was once highlighted would keep its look.
            vh.tvName.setTextColor(context.getResources().getColor(R.color.DarkGray));
            vh.tvName.setBackgroundColor(context.getResources().getColor(R.color.white));

            if (position == selectedPos){
                vh.tvName.setTextColor(context.getResources().getColor(R.color.Blue));
                vh.tvName.setBackground( context.getResources().getDrawable(R.drawable.underline_yellow) );
            }
        }
    }

    public interface ItemSelectedListener {
        public void itemSelected(int position);
    }

    @Override
    public int getItemCount() {
        return listItems == null ? 0 : listItems.length;
    }

    class VHItem extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvName;

        public VHItem(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);

            tvName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tvName) {
                // getAdapterPosition() gives the row's position at the moment of the click, and
                // that same value is what the listener receives.
                selectedPos = getAdapterPosition();

                if (listener != null) {
                    listener.itemSelected(selectedPos);
                }
            }
        }
    }
}
