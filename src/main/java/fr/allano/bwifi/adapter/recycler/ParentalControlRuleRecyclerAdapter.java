package fr.allano.bwifi.adapter.recycler;

import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;
import android.widget.TimePicker;

import fr.allano.bwifi.R;
import fr.allano.bwifi.adapter.holder.ParentalControlRuleHolder;
import fr.allano.bwifi.adapter.listener.ParentalControleRuleViewListener;
import fr.allano.bwifi.model.parentalcontrol.ParentalControlRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter used to show parental control rules in a list.
 */
public class ParentalControlRuleRecyclerAdapter extends RecyclerView.Adapter<ParentalControlRuleHolder> {
	private final Context mContext;
	private List<ParentalControlRule> items;
	private final ParentalControleRuleViewListener mListener;
	/**
	 * Only changes which title string rows show; false gives the plain access title.
	 */
	private Boolean mIsWifiControl = false;

	/**
	 * Create adapter with context and listener if needed.
	 * @param context (Context)
	 * @param listener (ParentalControleRuleViewListener)
	 */
	public ParentalControlRuleRecyclerAdapter(Context context, ParentalControleRuleViewListener listener) {
		mContext = context;
		mListener = listener;
	}

	/**
	 * Return number of items in the list.
	 * @return item count
	 */
	@Override
	public int getItemCount() {
		// The list stays null until setList or addItem, and a null list counts as empty.
		return items != null ? items.size() : 0;
	}

	/**
	 * Return item on a specific position.
	 * @param position (int)
	 * @return ParentalControlRule
	 */
	public ParentalControlRule getItem(int position) {
		// Throws when no list has been set yet, or when the position is out of range.
		return items.get(position);
	}

	/**
	 * Inflate view and create holder.
	 * @param viewGroup (ViewGroup)
	 * @param itemTypeInt (int)
	 * @return ParentalControlRuleHolder
	 */
	@Override
	public ParentalControlRuleHolder onCreateViewHolder(ViewGroup viewGroup, int itemTypeInt) {
		View view = LayoutInflater.from(viewGroup.getContext())
								  .inflate(R.layout.parental_control_rule_list_item, viewGroup, false);
		return new ParentalControlRuleHolder(view, mListener);
	}

	/**
	 * Set view holder component with data on them.
	 * @param viewHolder (ParentalControlRuleHolder)
	 * @param position (int)
	 */
	@Override
	public void onBindViewHolder(final ParentalControlRuleHolder viewHolder, int position) {
		if(position >= 0) {
			final ParentalControlRule data = items.get(position);
			// Rules being edited get the new action and editable pickers. Saved rules show the
			// update action and are read-only.
			if(data.isEdit) {
				viewHolder.newAction.setVisibility(View.VISIBLE);
				viewHolder.updateAction.setVisibility(View.GONE);
				viewHolder.startTimePicker.setEnabled(true);
				viewHolder.endTimePicker.setEnabled(true);
				viewHolder.daySpinner.setEnabled(true);
			} else {
				viewHolder.newAction.setVisibility(View.GONE);
				viewHolder.updateAction.setVisibility(View.VISIBLE);
				viewHolder.startTimePicker.setEnabled(false);
				viewHolder.endTimePicker.setEnabled(false);
				viewHolder.daySpinner.setEnabled(false);
			}

			if(mIsWifiControl) {
				viewHolder.title.setText(R.string.parental_control_wifi_access);
			} else {
				viewHolder.title.setText(R.string.parental_control_access);
			}

			viewHolder.startTimePicker.setText(data.start.getTime());
			// Listeners are set again on every bind because holders are recycled. Each closure
			// captures this position's rule, so a reused row never edits the rule it showed
			// before.
			viewHolder.startTimePicker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TimePickerDialog mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
							// Hour and minute are joined without padding, so 9 and 5 are stored as
							// "9:5". The dialog always opens at 0:00 in 12-hour mode, whatever
							// time is stored.
							data.start.setTime(selectedHour + ":" + selectedMinute);
							viewHolder.startTimePicker.setText(data.start.getTime());
						}
					}, 0, 0, false);
					mTimePicker.show();
				}
			});

			viewHolder.endTimePicker.setText(data.end.getTime());
			viewHolder.endTimePicker.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TimePickerDialog mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
							data.end.setTime(selectedHour + ":" + selectedMinute);
							viewHolder.endTimePicker.setText(data.end.getTime());
						}
					}, 0, 0, false);
					mTimePicker.show();
				}
			});

			String[] days = mContext.getResources().getStringArray(R.array.parental_control_rule_day_id_arrays);
			// An unknown or null day falls back to the first entry of the array.
			viewHolder.daySpinner.setSelection(getDaySelectedId(days, data.start.day));
			viewHolder.daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					// Both start and end take the same day, so a rule always covers a single day.
					// The selected item id is used as an index into the day array.
					data.start.setDay(getDaySelectedLabel((int) viewHolder.daySpinner.getSelectedItemId()));
					data.end.setDay(getDaySelectedLabel((int) viewHolder.daySpinner.getSelectedItemId()));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});
		}
	}

	/**
	 * Return day literal value regarding his position.
	 * @param position (int)
	 * @return String
	 */
	private String getDaySelectedLabel(int position) {
		// The position must be a valid index into the day array.
		String[] days = mContext.getResources().getStringArray(R.array.parental_control_rule_day_id_arrays);
		return days[position];
	}

	/**
	 * Return day position regarding his literal value.
	 * @param days (String[])
	 * @param value (String)
	 * @return int
	 */
	private int getDaySelectedId(String[] days, String value) {
		// Returns 0 when no entry matches, including when the value is null.
		int id = 0;
		for(int i = 0, count = days.length; i < count; ++i) {
			if(days[i].equals(value)) {
				id = i;
				break;
			}
		}

		return id;
	}

	/**
	 * Return time position in the adapter regarding his literal value.
	 * @param adapter (SpinnerAdapter)
	 * @param value (String)
	 * @return int
	 */
	@SuppressWarnings("unused")
	private int getTimeSelectedId(SpinnerAdapter adapter, String value) {
		// Returns 0 when no item matches. Items are compared with equals against the string.
		int id = 0;
		for(int i = 0, count = adapter.getCount(); i < count; ++i) {
			if(adapter.getItem(i).equals(value)) {
				id = i;
				break;
			}
		}

		return id;
	}

	//=============== SPECIFIC API

	/**
	 * Add item in the list.
	 * @param data (ParentalControlRule)
	 * @return Boolean
	 */
	public Boolean addItem(ParentalControlRule data) {
		// The list is created lazily, so adding works before any setList call.
		if(items == null) {
			items = new ArrayList<>();
		}

		Boolean result = items.add(data);
		notifyDataSetChanged();
		return result;
	}

	/**
	 * Remove an item from the list.
	 * @param data (ParentalControlRule)
	 * @return Boolean
	 */
	public Boolean removeItem(ParentalControlRule data) {
		Boolean result = false;
		if(items != null) {
			// Removal uses equals. The list is refreshed even when nothing was removed.
			result = items.remove(data);
			notifyDataSetChanged();
		}

		return result;
	}

	/**
	 * Remove tag new for an item.
	 * @param data (ParentalControlRule)
	 */
	public void updateNewItem(ParentalControlRule data) {
		// Changes the passed rule itself, which only shows here if that rule is in the list.
		data.isEdit = false;
		notifyDataSetChanged();
	}

	/**
	 * Copy an item and insert the copy in the list.
	 * @param data (ParentalControlRule)
	 * @return Boolean
	 */
	public Boolean copyItem(ParentalControlRule data) {
		Boolean result = false;
		// Without a list nothing is copied and false is returned. The copy goes at the end of the
		// list.
		if(items != null) {
			ParentalControlRule cData = new ParentalControlRule(data.id, data.enable, data.start, data.end, true);
			result = items.add(cData);
			notifyDataSetChanged();
		}

		return result;
	}

	/**
	 * Set boolean wifi to true or false.
	 * @param isWifiControl (Boolean)
	 */
	public void isWifiControl(Boolean isWifiControl) {
		// Nothing is refreshed here, so the new title appears only on the next bind.
		mIsWifiControl = isWifiControl;
	}

	/**
	 * Set the list.
	 * @param data (List<ParentalControlRule>)
	 */
	public void setList(List<ParentalControlRule> data) {
		// The list is kept by reference, so later changes by the caller show up after the next
		// refresh.
		items = data;
		notifyDataSetChanged();
	}

	/**
	 * Return true if at least one rule is still being edited.
	 * @return Boolean
	 */
	public Boolean getValidatesRule() {
		// False for a null or empty list.
		if (items != null) {
			for(ParentalControlRule data : items) {
				if(data.isEdit) {
					return true;
				}
			}
		}

		return false;
	}

}
