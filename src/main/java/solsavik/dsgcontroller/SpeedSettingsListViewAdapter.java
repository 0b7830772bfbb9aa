/*
 * Builds one list row per SpeedSettingVelocity, each with a description label and a spinner of
 * SettingValue choices. getView restores each spinner's selection from the current speed data of
 * the hosting SpeedSettingsActivity. It also forwards later user changes back through SendSetting,
 * tagged with the row position. SetSpinnerSelection detaches the listener while it applies the
 * selection on the spinner's message queue, so the restored value is not sent back out. The
 * context passed in must be a SpeedSettingsActivity, since it is cast to one wherever it is used.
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
import solsavik.library.SpeedSettingVelocity;

public class SpeedSettingsListViewAdapter extends ArrayAdapter<SpeedSettingVelocity> {

    private Context mContext;
    /**
     * Shared by every row. It is false until the first deferred selection in SetSpinnerSelection
     * has run, and until then onItemSelected sends nothing.
     */
    private boolean mLoaded;

    public SpeedSettingsListViewAdapter(@NonNull Context context, int resource, @NonNull List<SpeedSettingVelocity> objects) {
        super(context, resource, objects);
        mContext = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        final ViewHolder vh;
        final SpeedSettingVelocity item = getItem(position);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //setup spinner
        final SettingValueAdapter adapter = new SettingValueAdapter(mContext, android.R.layout.simple_spinner_item, SettingValue.values());

        // Id is filled from item.ordinal() but compared here with the row position. A recycled
        // view is reused only when the two match; otherwise a fresh row is inflated.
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
        // A new SettingValueAdapter is attached on every getView call, so the spinner shows its
        // first entry until SetSpinnerSelection applies the stored value.
        vh.Value.setAdapter(adapter);
        vh.Value.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position2, long id) {
                SettingValue value= adapter.getItem(position2);
                // position is the row index captured from the enclosing getView call. position2 is
                // only the spinner index used to look up the chosen value.
                if (mLoaded) {
                    ((SpeedSettingsActivity) mContext).SendSetting(position, value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        if(((SpeedSettingsActivity) mContext).GetSpeed() != null) {
            // Maps the stored value to a spinner index through its name: toString() must equal a
            // SettingValue constant name, and ordinal() then matches the spinner index because the
            // spinner is built from SettingValue.values(). GetSettings() is indexed by row, so it
            // needs at least as many entries as there are rows.
            SetSpinnerSelection(vh.Value, SettingValue.valueOf(((SpeedSettingsActivity) mContext).GetSpeed().GetSettings().get(position).GetValue().toString()).ordinal());
        }

        return convertView;
    }

    /**
     * The first post applies the selection once queued layout work has run. The nested post
     * reattaches the saved listener one message later, so the selection change is handled while no
     * listener is attached.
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
