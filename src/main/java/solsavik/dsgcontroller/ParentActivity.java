/*
 * Base screen for the app's activities. It sets the drawer layout, connects the drawer toggle to
 * the action bar, and routes navigation and menu choices to other screens. Subclasses inflate
 * their own layout into frameLayout after calling super.onCreate. Most choices start the target
 * activity and finish this one, so the current screen is replaced rather than stacked; search
 * opens DeviceList for a result instead. A confirmed result stops the Bluetooth service, and if an
 * options-menu tap came before it, the activity restarts after a second.
 */
package solsavik.dsgcontroller;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import solsavik.library.BaseActivity;
import solsavik.library.DeviceList;

public class ParentActivity extends BaseActivity {

    private DrawerLayout mDrawer;
    protected ActionBarDrawerToggle actionBarDrawerToggle;
    private NavigationView navigationView;
    /**
     * Content container that subclasses inflate their layouts into.
     */
    protected FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_parent);
        frameLayout = findViewById(R.id.content_frame);

        mDrawer = findViewById(R.id.drawer_layout);

        // The Open and Close strings serve as the toggle's accessibility descriptions for the
        // drawer states.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, R.string.Open, R.string.Close);
        mDrawer.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setLogo(R.mipmap.ic_launcher);
        supportActionBar.setDisplayUseLogoEnabled(true);
        supportActionBar.setDisplayShowHomeEnabled(true);

        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Drawer choices do not set mMenuSelected, so a search started here
                        // restarts the activity on its result only if an earlier options tap left
                        // the flag set.
                        switch (item.getItemId())
                        {
                            case android.R.id.home:
                                startActivity(new Intent(getApplicationContext(), Main.class));
                                finish();
                                return true;
                            case R.id.settings_activity:
                                startActivity(new Intent(getApplicationContext(), ControllerSettingsActivity.class));
                                finish();
                                return true;
                            case R.id.program:
                                startActivity(new Intent(getApplicationContext(), ProgramActivity.class));
                                finish();
                                return true;
                            case R.id.installeddevices_activity:
                                startActivity(new Intent(getApplicationContext(), InstalledDevicesSettingsActivity.class));
                                finish();
                                return true;
                            case R.id.information:
                                startActivity(new Intent(getApplicationContext(), InformationActivity.class));
                                finish();
                                return true;
                            case R.id.search:
                                Intent intent = new Intent(getApplicationContext(), DeviceList.class);
                                // DeviceList opens on top of this activity, which is not finished,
                                // so the activity can receive the result.
                                startActivityForResult(intent, 384);
                                return true;
                            default:
                                // Unknown items are still reported as handled.
                                return true;
                        }
                    }
                });
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle indicator again after the drawer state has been restored during
        // creation.
        actionBarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        actionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The first item of R.menu.main is hidden on every screen that uses this menu.
        menu.getItem(0).setVisible(false);
        return true;
    }

    /**
     * Set by any options-menu tap, the drawer toggle included, and cleared only when
     * onActivityResult uses it.
     */
    private boolean mMenuSelected = false;
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        mMenuSelected = true;
        // The toggle handles the home button first to open or close the drawer, so the switch
        // below only sees items the toggle did not use.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)){
            return true;
        }

        switch (item.getItemId())
        {
            case android.R.id.home:
                startActivity(new Intent(getApplicationContext(), Main.class));
                finish();
                break;
            case R.id.settings_activity:
                startActivity(new Intent(getApplicationContext(), ControllerSettingsActivity.class));
                finish();
                break;
            case R.id.program:
                startActivity(new Intent(getApplicationContext(), ProgramActivity.class));
                finish();
                break;
            case R.id.installeddevices_activity:
                startActivity(new Intent(getApplicationContext(), InstalledDevicesSettingsActivity.class));
                finish();
                break;
            case R.id.information:
                startActivity(new Intent(getApplicationContext(), InformationActivity.class));
                finish();
                break;
            case R.id.search:
                startActivityForResult(new Intent(getApplicationContext(), DeviceList.class), 384);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Disable the background Bluetooth service
        if (resultCode == RESULT_OK)
            StopBluetoothService();
        // The service is stopped for every confirmed result, whatever the request code, before
        // the flag is checked. A cancelled pick keeps the link.
        super.onActivityResult(requestCode, resultCode, data);

        // Without a preceding options-menu tap, the activity does not restart.
        if (mMenuSelected == false)
        {
            return;
        }
        mMenuSelected = false;

        final int delayMillis = 1000;

        // Restart this activity after a delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Starts a new instance from the same intent, which takes this one's place.
                startActivity(getIntent());
                finish();
            }
        }, delayMillis);

    }

    @Override
    public void onBackPressed() {
        // Back opens a new Main and finishes this screen, Main included, so back replaces the
        // screen with Main instead of closing it.
        startActivity(new Intent(getApplicationContext(), Main.class));
        finish();
    }

    /**
     * By default no message is parsed or handled; screens that talk to the controller override
     * both methods.
     */
    @Override
    public Object GetBluetoothData(String data) {
        return null;
    }

    @Override
    public void ProcessBluetoothData(Object obj) {

    }
}
