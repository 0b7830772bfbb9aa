/*
 * Spinner adapter that shows each SettingValue by its description and keeps positions in array
 * order, so a spinner position maps directly to a value.
 */
package solsavik.dsgcontroller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import solsavik.library.SettingValue;

public class SettingValueAdapter extends ArrayAdapter<SettingValue> {

    private LayoutInflater mInflater;
    private Context context;
    private SettingValue[] values;

    public SettingValueAdapter(Context context, int textViewResourceId, SettingValue[] values) {
        super(context, textViewResourceId, values);

        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount(){
        return values.length;
    }

    @Override
    public SettingValue getItem(int position){
        return values[position];
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Builds a new plain TextView with default styling on each call for the closed spinner.
        TextView label = new TextView(context);
        label.setText(values[position].GetDescription());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent)
    {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Dropdown rows use the platform's dropdown item layout and are inflated without attaching
        // to the parent, because the spinner adds each row itself.
        TextView SpinnerItem = (TextView)mInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        SpinnerItem.setText(values[position].GetDescription());
        return SpinnerItem;
    }
}
