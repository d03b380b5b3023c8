/*
 * Shows a dialog with a start and an end DatePicker plus a spinner of preset periods, and reports
 * both dates through OnDateSetListener when the positive button is pressed. Choosing a period in
 * the spinner recomputes the end date from the start date. Editing either picker keeps start no
 * later than end and moves the spinner back to its first, custom entry. The shared
 * isUpdateBySelect flag stops the spinner's own end-date update from resetting the spinner. Picker
 * dates survive recreation through the bundle keys below.
 */
package com.ixnomex.baseifire.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.CommUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

	/**
	 * Bundle keys for onSaveInstanceState/onRestoreInstanceState; months are stored 0-based,
	 * exactly as DatePicker returns them.
	 */
	private static final String START_YEAR = "start_year";
	private static final String START_MONTH = "start_month";
	private static final String START_DAY = "start_day";
	
	private static final String END_YEAR = "end_year";
	private static final String END_MONTH = "end_month";
	private static final String END_DAY = "end_day";


	/**
	 * The callback used to indicate the user is done filling in the date.
	 * Months are passed as 1-12.
	 */
	public interface OnDateSetListener {

		void onDateSet(DatePicker startDatePicker, int startYear, int startMonth, int startDayOfMonth,
					   DatePicker endDatePicker, int endYear, int endMonth, int endDayOfMonth);
	}

	private final OnDateSetListener mCallBack;


	/**
	 * True only while the spinner handler runs updatePeriod, so onDateChanged does not reset the
	 * spinner for a date change caused by that selection.
	 */
	private boolean isUpdateBySelect;

	/**
	 * Parallel to the spinner adapter's strings: spinner position N selects mSelectRange.get(N).
	 * Entry 0 is always the custom entry.
	 */
	private List<SelectRange> mSelectRange;

	private TextView mTvStart;
	protected final DatePicker mDatePicker_start;

	private TextView mTvEnd;
	protected final DatePicker mDatePicker_end;

	private Spinner mPeriod;

	/**
	 * tag is a Calendar field constant passed to Calendar.add and addValue is the amount; addValue
	 * 0 means the end date is left alone.
	 */
	public static class SelectRange {
		public String describe;
		public int tag;
		public int addValue;//结束日期比开始日期多addValue个tag

	}


	/**
	 * @param context
	 *            The context the dialog is to run in.
	 * @param callBack
	 *            How the parent is notified that the date is set.
	 * @param startCalendar
	 *            The initial start date of the dialog.
	 */
	public DatePickerDialog(Context context,
			OnDateSetListener callBack, Calendar startCalendar) {
		this(context, callBack, startCalendar, null, true, null, null, null);
	}


	public DatePickerDialog(Context context,
			OnDateSetListener callBack, Calendar startCalendar, boolean showDayPicker) {
		this(context, callBack, startCalendar, null, showDayPicker, null, null, null);
	}


	public DatePickerDialog(Context context,
							OnDateSetListener callBack, Calendar startCalendar, Calendar endCalendar) {
		this(context, callBack, startCalendar, endCalendar, true, null, null, null);
	}


	public DatePickerDialog(Context context,
							OnDateSetListener callBack, Calendar startCalendar, Calendar endCalendar,boolean showDayPicker) {
		this(context, callBack, startCalendar, endCalendar, showDayPicker, null, null, null);
	}

	public DatePickerDialog(Context context,
							OnDateSetListener callBack, Calendar startCalendar, Calendar endCalendar, boolean showDayPicker,
							Date minDate, Date maxDate) {
		this(context, callBack, startCalendar, endCalendar, showDayPicker, minDate, maxDate, null);
	}


	public DatePickerDialog(Context context,
							final OnDateSetListener callBack, Calendar startCalendar, Calendar endCalendar,boolean showDayPicker,
							Date minDate, Date maxDate, List<SelectRange> customRanges) {
		this(context, callBack, startCalendar,endCalendar,showDayPicker,minDate,maxDate,customRanges,false);
	}
	/**
	 * Every other constructor funnels here. With notUsePeriodSelector, only the start picker is
	 * visible, yet the end picker is still initialised and still reported to the callback.
	 */
	public DatePickerDialog(Context context,
							final OnDateSetListener callBack, Calendar startCalendar, Calendar endCalendar,boolean showDayPicker,
							Date minDate, Date maxDate, List<SelectRange> customRanges,boolean notUsePeriodSelector) {
		super(context);
		mCallBack = callBack;
		setButton(DialogInterface.BUTTON_POSITIVE,
				context.getString(R.string.sure), this);
		setButton(DialogInterface.BUTTON_NEGATIVE,
				context.getString(R.string.cancle), this);
		setIcon(0);

		View view = View.inflate(context, R.layout.date_picker_dialog, null);
		setView(view);
		mTvStart = (TextView) view.findViewById(R.id.tv_start);
		mDatePicker_start = (DatePicker) view.findViewById(R.id.dtPk_start);

		mTvEnd = (TextView) view.findViewById(R.id.tv_end);
		mDatePicker_end = (DatePicker) view.findViewById(R.id.dtPk_end);

		mPeriod = (Spinner) view.findViewById(R.id.spn_period);
		if(notUsePeriodSelector){
			mPeriod.setVisibility(View.GONE);
			mTvStart.setVisibility(View.GONE);
			mTvEnd.setVisibility(View.GONE);
			mDatePicker_end.setVisibility(View.GONE);

		}


		// init is the only place this dialog registers itself as the date-change listener. With a
		// null startCalendar the start picker keeps its default date and never calls
		// onDateChanged.
		if(startCalendar != null){
			mDatePicker_start.init(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar
					.get(Calendar.DAY_OF_MONTH), this);
		}

		// A null endCalendar makes the end picker start on the same day as the start picker. If
		// both are null, both pickers keep their defaults.
		if(endCalendar != null){
			mDatePicker_end.init(endCalendar.get(Calendar.YEAR),endCalendar.get(Calendar.MONTH),endCalendar.get(Calendar.DATE),this);
		}else if(startCalendar != null){
			mDatePicker_end.init(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar
					.get(Calendar.DAY_OF_MONTH), this);
		}

		// The lower bound is put only on the start picker and the upper bound only on the end
		// picker.
		if(minDate != null){
			mDatePicker_start.setMinDate(minDate.getTime());
		}

		if(maxDate != null){
			// Builds today at 00:00:00 (the millisecond field keeps its current value). A maxDate
			// earlier than that is ignored, so the end picker is never capped before today.
			Calendar calendar = Calendar.getInstance();
			calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
					0, 0, 0);

			if(maxDate.getTime() >= calendar.getTimeInMillis()){
				mDatePicker_end.setMaxDate(maxDate.getTime());
			}
		}

		if (!showDayPicker) {
			hidDay(mDatePicker_start);
			hidDay(mDatePicker_end);
		}

		initSelectRange(context, customRanges);


	}

	/**
	 * Builds the six fixed entries (custom, week, month, season, half year, year), then appends
	 * the caller's ranges in order and feeds their labels to the spinner.
	 */
	private void initSelectRange(Context context, List<SelectRange> customRanges) {
		mSelectRange = new ArrayList<>();
		List<String> params = new ArrayList<>();

		SelectRange customDate = new SelectRange();
		customDate.describe = context.getString(R.string.date_custom);
		customDate.tag = 0;
		customDate.addValue = 0;
		mSelectRange.add(customDate);
		params.add(customDate.describe);

		SelectRange week = new SelectRange();
		week.describe = context.getString(R.string.date_week);
		// A week is 7 days via DAY_OF_YEAR; updatePeriod subtracts one day, so the span covers 7
		// days inclusive.
		week.tag = Calendar.DAY_OF_YEAR;
		week.addValue = 7;
		mSelectRange.add(week);
		params.add(week.describe);


		SelectRange month = new SelectRange();
		month.describe = context.getString(R.string.date_month);
		month.tag = Calendar.MONTH;
		month.addValue = 1;
		mSelectRange.add(month);
		params.add(month.describe);

		SelectRange season = new SelectRange();
		season.describe = context.getString(R.string.date_season);
		season.tag = Calendar.MONTH;
		season.addValue = 3;
		mSelectRange.add(season);
		params.add(season.describe);


		SelectRange halfYear = new SelectRange();
		halfYear.describe = context.getString(R.string.date_half_year);
		halfYear.tag = Calendar.MONTH;
		halfYear.addValue = 6;
		mSelectRange.add(halfYear);
		params.add(halfYear.describe);


		SelectRange year = new SelectRange();
		year.describe = context.getString(R.string.date_year);
		year.tag = Calendar.YEAR;
		year.addValue = 1;
		mSelectRange.add(year);
		params.add(year.describe);

		if(!CommUtil.isEmptyList(customRanges)){
			for(SelectRange range:customRanges){
				mSelectRange.add(range);
				params.add(range.describe);
			}
			// Empties the caller's list after copying, so passing the same list to a later dialog
			// adds no extra entries.
			customRanges.clear();
		}


		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context, android.R.layout.simple_spinner_item, params);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mPeriod.setAdapter(adapter);
		mPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
												  @Override
												  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
													  // The position indexes mSelectRange directly; this
													  // relies on params and mSelectRange having been
													  // filled in the same order.
													  SelectRange range =  mSelectRange.get(position);

													  isUpdateBySelect = true;
													  updatePeriod(range.tag, range.addValue);
													  isUpdateBySelect = false;
												  }

												  @Override
												  public void onNothingSelected(AdapterView<?> parent) {

												  }
											  }
		);


	}


	/**
	 * Uses reflection on the picker's runtime class for a field declared exactly as mDaySpinner
	 * and hides that view, leaving year and month. getDeclaredFields ignores superclasses, so if
	 * no such field exists, nothing is hidden.
	 */
	private void hidDay(DatePicker dPicker) {
		Field fields[] = dPicker.getClass().getDeclaredFields();
		for (Field field : fields) {
			if ("mDaySpinner".equals(field.getName())) {
				field.setAccessible(true);
				Object mDaySpinner = new Object();
				try {
					mDaySpinner = field.get(dPicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) mDaySpinner).setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Only the positive button reports dates; any other button does nothing here.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			tryNotifyDateSet();
		}
	}

	/**
	 * If the start moves past the end, the end is set to the new start date. If the end moves
	 * before the start, the start is set to the new end date. Either way the dates become equal.
	 * Any change not caused by the spinner then resets it to position 0, whose addValue 0 makes
	 * the resulting selection a no-op.
	 */
	public void onDateChanged(DatePicker varView, int year, int monthOfYear, int dayOfMonth) {
		//保证开始日期不能大于结束日期

		if(varView.getId() == R.id.dtPk_start) {
			if (getDatePickerCalendar(mDatePicker_start).getTime().compareTo(getDatePickerCalendar(mDatePicker_end).getTime()) > 0) {
				updateEndDate(year, monthOfYear, dayOfMonth);
			}
		}else if(varView.getId() == R.id.dtPk_end){
			if (getDatePickerCalendar(mDatePicker_start).getTime().compareTo(getDatePickerCalendar(mDatePicker_end).getTime()) > 0) {
				updateStartDate(year, monthOfYear, dayOfMonth);
			}
		}


		if (mPeriod.getSelectedItemPosition() != 0 && !isUpdateBySelect)
			mPeriod.setSelection(0);
	}

	public DatePicker getDatePickerStart() {
		return mDatePicker_start;
	}

	public DatePicker getDatePickerEnd(){
		return mDatePicker_end;
	}

	public void updateStartDate(int year, int monthOfYear, int dayOfMonth) {
		mDatePicker_start.updateDate(year, monthOfYear, dayOfMonth);
	}

	public void updateEndDate(int year,int monthOfYear,int dayOfMonth){
		mDatePicker_end.updateDate(year,monthOfYear,dayOfMonth);
	}


	/**
	 * 此方法主要根据所选择的日期计算另一日期
     */
	public void updatePeriod(int tag, int addValue) {
		// The custom entry (addValue 0) returns here, so selecting it never changes the end date.
		if(addValue == 0)
			return;
		// The end date is start plus addValue units of tag, minus one day. For example, the month
		// entry on the 15th gives the 14th of the next month. The week entry on day d gives day
		// d+6.
		Calendar calendar = getDatePickerCalendar(mDatePicker_start);
		calendar.add(tag, addValue);
		calendar.add(Calendar.DAY_OF_YEAR,-1);
	 updateEndDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));
	}

	/**
	 * clearFocus comes first so a value still being typed into a picker field is committed before
	 * reading. Months are shifted to 1-12 for the callback.
	 */
	private void tryNotifyDateSet() {

		if (mCallBack != null) {
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();

			mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(),
					mDatePicker_start.getMonth()+1, mDatePicker_start.getDayOfMonth(),
					mDatePicker_end, mDatePicker_end.getYear(),
					mDatePicker_end.getMonth()+1, mDatePicker_end.getDayOfMonth());
		}
	}

	/**
	 * Returns the picker's date at 00:00:00 in the default time zone. It is used both for
	 * start/end comparisons and as the base for updatePeriod.
	 */
	private Calendar getDatePickerCalendar(DatePicker picker){
		Calendar c = Calendar.getInstance();
		c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
		return c;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		state.putInt(START_YEAR, mDatePicker_start.getYear());
		state.putInt(START_MONTH, mDatePicker_start.getMonth());
		state.putInt(START_DAY, mDatePicker_start.getDayOfMonth());

		state.putInt(END_YEAR, mDatePicker_end.getYear());
		state.putInt(END_MONTH, mDatePicker_end.getMonth());
		state.putInt(END_DAY, mDatePicker_end.getDayOfMonth());

		return state;
	}

	/**
	 * init here also re-registers the change listener on both pickers after restore.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		final int startYear = savedInstanceState.getInt(START_YEAR);
		final int startMonth = savedInstanceState.getInt(START_MONTH);
		final int startDay = savedInstanceState.getInt(START_DAY);
		mDatePicker_start.init(startYear, startMonth, startDay, this);

		final int endYear = savedInstanceState.getInt(END_YEAR);
		final int endMonth = savedInstanceState.getInt(END_MONTH);
		final int endDay = savedInstanceState.getInt(END_DAY);
		mDatePicker_end.init(endYear,endMonth,endDay,this);
	}


}
