package solsavik.dsgcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Leads to the throttle and the speed settings. Each button starts its screen and finishes this
 * one, as the drawer items do.
 */
public class ControllerSettingsActivity extends ParentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutInflater().inflate(R.layout.layout_controllersettings, frameLayout);

        findViewById(R.id.Button_ThrottleSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ThrottleSettingsActivity.class));
                finish();
            }
        });

        findViewById(R.id.Button_SpeedSettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), SpeedSettingsActivity.class));
                finish();
            }
        });
    }
}
