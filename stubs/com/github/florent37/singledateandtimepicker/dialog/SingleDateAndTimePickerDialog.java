package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for SingleDateAndTimePickerDialog of the florent37 SingleDateAndTimePicker library (not
 * served by Maven Central): only the members this app calls. display() shows the platform date
 * dialog, then the time dialog, and hands the chosen Date to the listener.
 */
public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    /** picker is the shown dialog's DatePicker. */
    public interface DisplayListener {
        void onDisplayed(View picker);
    }

    public static class Builder {

        private final Context context;
        private boolean mustBeOnFuture;
        private int minutesStep = 1;
        private String title;
        private Listener listener;
        private DisplayListener displayListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** Bottom-sheet look of the real widget; the platform dialogs have no such style. */
        public Builder bottomSheet() {
            return this;
        }

        /** Curved wheels of the real widget; the platform dialogs have no such style. */
        public Builder curved() {
            return this;
        }

        /** Past date-times are refused: the time dialog opens again with a toast. */
        public Builder mustBeOnFuture() {
            mustBeOnFuture = true;
            return this;
        }

        /** The picked minute is rounded to the nearest multiple of minutesStep. */
        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder displayListener(DisplayListener displayListener) {
            this.displayListener = displayListener;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(context,
                    (view, year, month, day) -> showTimeDialog(year, month, day),
                    now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
            if (mustBeOnFuture) {
                dialog.getDatePicker().setMinDate(now.getTimeInMillis() - 1000);
            }
            dialog.setTitle(title);
            dialog.show();
            if (displayListener != null) {
                displayListener.onDisplayed(dialog.getDatePicker());
            }
        }

        private void showTimeDialog(int year, int month, int day) {
            Calendar now = Calendar.getInstance();
            TimePickerDialog dialog = new TimePickerDialog(context, (view, hour, minute) -> {
                Calendar picked = Calendar.getInstance();
                picked.set(year, month, day, hour, 0, 0);
                picked.set(Calendar.MILLISECOND, 0);
                // Lenient: 60 rolls over into the next hour.
                picked.set(Calendar.MINUTE, Math.round(minute / (float) minutesStep) * minutesStep);
                if (mustBeOnFuture && !picked.after(Calendar.getInstance())) {
                    Toast.makeText(context, "Please pick a future time", Toast.LENGTH_SHORT).show();
                    showTimeDialog(year, month, day);
                    return;
                }
                listener.onDateSelected(picked.getTime());
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(context));
            dialog.setTitle(title);
            dialog.show();
        }
    }
}
