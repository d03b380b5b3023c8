/*
 * Runs a filter screen where the user picks a time range for trajectories, either from six preset
 * chips or from a custom start/end date dialog, and hands the choice back to the launching
 * activity. Clicks on the chips, the two date labels and the clear button each rewrite the shared
 * fields selectTag, selectStartTime and selectEndTime, then refresh the labels. The OK button
 * copies those three fields into a result Intent and closes the screen. The view holder looks up
 * its views when it is built, so it must be created only after the layout is set.
 */
package com.ixnomex.module.trajectory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DatePickerDialog;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;

public class TrajectoryScreenActivity extends BaseActivity {
    ScreenViewHolder viewHolder;
    TextView startTime, endTime;
    Button ok, clear;
    /**
     * Label of the last chosen range. It stays null, like the two dates below, until a chip, the
     * dialog or the clear button sets it, so pressing OK first returns null extras.
     */
    private String selectTag;
    /**
     * Start and end dates as text, set either by DateFmtUtil.formatSim or in the dialog callback.
     * The clear button sets both to empty strings.
     */
    private String selectStartTime;
    private String selectEndTime;

    /**
     * Must run after setContentView, because ScreenViewHolder's field initializers and these
     * lookups call findViewById on the current layout.
     */
    private void assignView() {
        viewHolder = new ScreenViewHolder();
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        ok = findViewById(R.id.ok);
        clear = findViewById(R.id.clear);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory_screen);
        setTitle("筛选");
        assignView();

        // Listeners are wired only after assignView, because each one reads the views it stored.
        clickScreenText();
        clickSelectTime();
        clickClearButton();
        clickOkButton();
    }

    private void clickScreenText() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                // Every preset range ends at the moment of the click. Its start is this same
                // calendar shifted back in the switch below.
                Calendar startCalendar = Calendar.getInstance();
                selectEndTime = DateFmtUtil.formatSim(startCalendar.getTime());

                viewHolder.unSelectAllView();
                viewHolder.selectView(v);
                // Calendar.add keeps the day of month when it can and clamps it otherwise, so
                // going one month back from the 31st lands on the last day of a shorter month. The
                // none chip falls to default, which leaves start equal to end and selectTag
                // unchanged.
                switch (v.getId()) {
                    case R.id.week:
                        selectTag = "近1周";
                        startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                        break;
                    case R.id.month:
                        selectTag = "近1月";
                        startCalendar.add(Calendar.MONTH, -1);
                        break;
                    case R.id.three_month:
                        selectTag = "近3个月";
                        startCalendar.add(Calendar.MONTH, -3);
                        break;
                    case R.id.half_year:
                        selectTag = "近半年";
                        startCalendar.add(Calendar.MONTH, -6);
                        break;
                    case R.id.year:
                        selectTag = "近1年";
                        startCalendar.add(Calendar.YEAR, -1);
                        break;
                    default:
                        break;
                }

                selectStartTime = DateFmtUtil.formatSim(startCalendar.getTime());
                setSelectTime();

                // "No limit" resets everything through the clear button
                if (v.getId() == com.bumptech.glide.R.id.none) {
                    // Runs after the dates were written, so clear overwrites the start-equals-end
                    // range with empty strings and sets the tag.
                    clear.callOnClick();
                }
            }
        };

        // One shared listener serves all six chips and tells them apart by view id.
        viewHolder.none.setOnClickListener(clickListener);
        viewHolder.week.setOnClickListener(clickListener);
        viewHolder.month.setOnClickListener(clickListener);
        viewHolder.threeMonth.setOnClickListener(clickListener);
        viewHolder.halfYear.setOnClickListener(clickListener);
        viewHolder.year.setOnClickListener(clickListener);
    }

    /**
     * Fields are filled by findViewById when the holder is constructed, so a holder made before
     * the layout exists would hold nulls.
     */
    private class ScreenViewHolder {
        TextView none = findViewById(com.bumptech.glide.R.id.none);
        TextView week = findViewById(R.id.week);
        TextView month = findViewById(R.id.month);
        TextView threeMonth = findViewById(R.id.three_month);
        TextView halfYear = findViewById(R.id.half_year);
        TextView year = findViewById(R.id.year);

        /**
         * Only TextView instances get the checked style; any other view is ignored.
         */
        public void selectView(View v) {
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setTextColor(Color.parseColor("#0B7BFB"));
                tv.setBackgroundResource(R.drawable.bg_screen_checked);
            }
        }

        /**
         * Resets all six chips to the unchecked text color and background, so after selectView
         * only the clicked chip looks checked.
         */
        public void unSelectAllView() {
            none.setTextColor(Color.parseColor("#303030"));
            none.setBackgroundResource(R.drawable.bg_screen_unchecked);
            week.setTextColor(Color.parseColor("#303030"));
            week.setBackgroundResource(R.drawable.bg_screen_unchecked);
            month.setTextColor(Color.parseColor("#303030"));
            month.setBackgroundResource(R.drawable.bg_screen_unchecked);
            threeMonth.setTextColor(Color.parseColor("#303030"));
            threeMonth.setBackgroundResource(R.drawable.bg_screen_unchecked);
            halfYear.setTextColor(Color.parseColor("#303030"));
            halfYear.setBackgroundResource(R.drawable.bg_screen_unchecked);
            year.setTextColor(Color.parseColor("#303030"));
            year.setBackgroundResource(R.drawable.bg_screen_unchecked);
        }
    }

    /**
     * Shows the current fields in both labels and switches them from the placeholder grey to the
     * normal text color.
     */
    private void setSelectTime() {
        startTime.setTextColor(Color.parseColor("#303030"));
        startTime.setText(selectStartTime);
        endTime.setTextColor(Color.parseColor("#303030"));
        endTime.setText(selectEndTime);
    }

    private void clickSelectTime() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current time and reports both ends of the range in
                // one callback.
                DatePickerDialog dialog = new DatePickerDialog(getCurrentAty(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker startDatePicker, int startYear, int startMonth, int startDay, DatePicker endDatePicker, int endYear, int endMonth, int endDay) {
                        // Pads month and day to two digits, so month 3 and day 7 give "-03-07";
                        // values of 10 or more are used as they are.
                        selectStartTime = startYear + "-" + (startMonth < 10 ? "0" + startMonth : startMonth) + "-" + (startDay < 10 ? "0" + startDay : startDay);
                        selectEndTime = endYear + "-" + (endMonth < 10 ? "0" + endMonth : endMonth) + "-" + (endDay < 10 ? "0" + endDay : endDay);
                        // A custom range leaves the chip highlight as it was.
                        selectTag = "自定义";
                        setSelectTime();
                    }
                }, Calendar.getInstance());
                dialog.show();
            }
        };
        // Tapping either label opens the same dialog, which sets both dates.
        startTime.setOnClickListener(clickListener);
        endTime.setOnClickListener(clickListener);
    }

    private void clickClearButton() {
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the placeholder text back in grey in both labels.
                startTime.setTextColor(Color.parseColor("#ff909090"));
                startTime.setText("请选择");
                endTime.setTextColor(Color.parseColor("#ff909090"));
                endTime.setText("请选择");

                selectTag = "不限";
                selectStartTime = "";
                selectEndTime = "";

                // Highlights the none chip so the chips match the cleared tag.
                viewHolder.unSelectAllView();
                viewHolder.selectView(viewHolder.none);
            }
        });
    }

    private void clickOkButton() {
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("selectTag", selectTag);
                intent.putExtra("selectStartTime", selectStartTime);
                intent.putExtra("selectEndTime", selectEndTime);
                // Result code 0 carries the three extras, and the caller must read them under
                // these same keys.
                setResult(0, intent);
                finish();
            }
        });
    }
}
