/*
 * Shows one row per ThrottleSettingPosition with a label and a SettingValue spinner. Each spinner
 * is set from the Throttle held by the ThrottleSettingsActivity. A user's pick is then passed back
 * to that activity's SendSetting with the row position. SetSpinnerSelection removes the listener,
 * sets the selection on the spinner's queue, and then reattaches the listener, so the restored
 * value is not resent. The context must be a ThrottleSettingsActivity, because it is cast to that
 * type to read data and to send changes.
 */
package solsavik.dsgcontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import solsavik.library.SettingValue;
import solsavik.library.ThrottleSettingPosition;

public class ThrottleSettingsListviewAdapter extends ArrayAdapter<ThrottleSettingPosition> {

    private Context mContext;
    /**
     * One flag for the whole adapter, set when the first deferred restore finishes. Selections
     * made before that are not forwarded.
     */
    private boolean mLoaded;

    public ThrottleSettingsListviewAdapter(@NonNull Context context, int resource, @NonNull List<ThrottleSettingPosition> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder vh;
        final ThrottleSettingPosition item = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //setup spinner
        final SettingValueAdapter adapter = new SettingValueAdapter(mContext, android.R.layout.simple_spinner_item, SettingValue.values());

        // Reuse requires the holder's Id, taken from item.ordinal(), to equal the position. With
        // the list ThrottleSettingsActivity passes (all ThrottleSettingPosition values in order),
        // ordinal and position agree, so a recycled row is reused only at the same position.
        if(convertView == null || ((ViewHolder) convertView.getTag()).Id != position) {
            convertView = inflater.inflate(R.layout.layout_listview_item, null);
            vh = new ViewHolder();
            vh.Title = convertView.findViewById(R.id.textView_ListView_Discription);
            vh.Value = convertView.findViewById(R.id.Spinner_ListView_HaldexSet);
            vh.Id = item.ordinal();
            convertView.setTag(vh);
        }
        else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.Title.setText(item.GetDescription());
        // Re-attaching a fresh adapter resets the selection, which is why the stored value is
        // applied again below on each call.
        vh.Value.setAdapter(adapter);
        vh.Value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position2, long id) {
                SettingValue value= adapter.getItem(position2);
                // Sends the row position captured from getView with the picked value, but only
                // after mLoaded is true.
                if (mLoaded) {
                    ((ThrottleSettingsActivity) mContext).SendSetting(position, value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if(((ThrottleSettingsActivity) mContext).GetThrottle() != null) {
            // GetSettings().get(position) must exist for every row. The value's toString() must
            // name a SettingValue constant; its ordinal is the spinner index, because the spinner
            // lists SettingValue.values() in order.
            SetSpinnerSelection(vh.Value, SettingValue.valueOf(((ThrottleSettingsActivity) mContext).GetThrottle().GetSettings().get(position).GetValue().toString()).ordinal());
        }

        return convertView;
    }

    /**
     * Posting twice orders the steps: first setSelection runs with no listener, then a later
     * message restores the listener and sets mLoaded.
     */
    private void SetSpinnerSelection(Spinner spinner, int value) {
        final AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();

        spinner.setOnItemSelectedListener(null);
        spinner.post(new Runnable() {
            @Override
            public void run() {
                spinner.setSelection(value);
                spinner.post(new Runnable() {
                    @Override
                    public void run() {
                        spinner.setOnItemSelectedListener(listener);
                        // Perform any other initialization that needs to be done after the
                        // selection is set.
                        mLoaded = true;
                    }
                });
            }
        });
    }

    private class ViewHolder
    {
        TextView Title;
        Spinner Value;
        int Id;
    }
}
