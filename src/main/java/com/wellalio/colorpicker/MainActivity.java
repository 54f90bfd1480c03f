/*
 * Hosts the app's navigation drawer and a single fragment container, and controls the floating
 * color-picker service. onCreate asks for any missing permissions, then sets up the toolbar and
 * drawer, and adds a ColorChooserFragment only when none was restored. Drawer items swap the
 * fragment in the container or open DatabaseActivity. A switch in the drawer starts the picker: it
 * checks the overlay permission, then asks for screen capture. onActivityResult forwards the
 * capture grant to ColorPickerService with ACTION_LAUNCH_WIDGET. If the overlay permission is
 * missing, a dialog opens system settings instead, and on return only a refusal is reported.
 */
package com.wellalio.colorpicker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;
import com.wellalio.colorpicker.fragments.ColorChooserFragment;
import com.wellalio.colorpicker.fragments.PalettesFragment;
import com.wellalio.colorpicker.services.ColorPickerService;

public class MainActivity extends AppCompatActivity{

    /**
     * Distinct request codes let onActivityResult and the permission callback tell the
     * screen-capture, overlay-settings and permission requests apart.
     */
    private static final int RC_CAPTURE_SCREEN = 1000;
    private static final int RC_DRAW_OVER_OTHER_APPS = 1001;
    private static final int CODE_REQUEST_ALL_PERMISSIONS = 1002;

    /**
     * hasAllPermissions checks this whole set, and onCreate requests it together in one call.
     */
    private final static String[] APP_PERMISSIONS = new String[]{
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET
    };

    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private FragmentManager mFragmentManager;
    /**
     * This tracks the fragment on screen, so selecting the chooser while it already shows does not
     * replace it.
     */
    private Fragment current_fragment;
    private NavigationView navigationView;
    /**
     * This is null until onCreate assigns it; hideActionBar and showActionBar return early while
     * it is null.
     */
    TextView tv_centered_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request is asynchronous, and setup continues whether or not it is granted.
        if(!hasAllPermissions()){
            ActivityCompat.requestPermissions(this, APP_PERMISSIONS, CODE_REQUEST_ALL_PERMISSIONS);
        }

        initializeDrawerLayout();

        mFragmentManager = getSupportFragmentManager();
        // After a recreation the FragmentManager has already restored the fragment, so it is
        // looked up first. A new one is added only when the container is empty, which avoids
        // stacking a second fragment.
        current_fragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        tv_centered_title = findViewById(R.id.tv_ma_toolbar_title);

        if (current_fragment==null) {
            current_fragment = new ColorChooserFragment();
            mFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, current_fragment)
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes home-button presses, opening or closing the drawer.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A fragment restored with the activity calls this before the toolbar is set; it is skipped
     * then, and the fragment's onResume calls it again.
     */
    public void hideActionBar() {
        if (tv_centered_title == null) return;
        getSupportActionBar().hide();
        tv_centered_title.setVisibility(View.GONE);
    }

    public void showActionBar() {
        if (tv_centered_title == null) return;
        getSupportActionBar().show();
        tv_centered_title.setVisibility(View.VISIBLE);
    }

    private void initializeDrawerLayout() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the centered TextView in the toolbar shows the
        // title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = findViewById(R.id.container);
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        // This makes the toolbar's drawer indicator match the drawer's current open or closed
        // state.
        actionBarDrawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        navigationView = findViewById(R.id.drawer);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.drawer_color_chooser:

                        // Only the chooser case checks the current type; the palettes case always
                        // replaces the fragment.
                        if (!(current_fragment instanceof ColorChooserFragment)) {
                            current_fragment = ColorChooserFragment.getInstance();
                            mFragmentManager.beginTransaction()
                                    .replace(R.id.fragment_container, current_fragment)
                                    .commit();
                        }

                        if(navigationView != null) {
                            // The drawer is closed after a fragment switch so the new content is
                            // visible.
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }

                        break;

                    case R.id.drawer_color_palettes:
                        current_fragment = PalettesFragment.getInstance();
                        mFragmentManager.beginTransaction()
                                .replace(R.id.fragment_container, current_fragment)
                                .commit();

                        if(navigationView != null) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        }

                        break;

                    case R.id.drawer_color_db:
                        // This opens a separate activity and returns early, leaving the drawer and
                        // current_fragment unchanged.
                        Intent intent = new Intent(getBaseContext(), DatabaseActivity.class);
                        startActivity(intent);
                        return true;

                    default:
                        break;
                }

                // Returning true shows the item as selected in the drawer.
                return true;
            }
        });

        // The switch lives in the action view of a drawer menu item, so it is reached through that
        // item.
        MenuItem item = navigationView.getMenu().findItem(R.id.drawer_launch_switch_item);
        View rl_sw_control = item.getActionView();
        SwitchCompat sw = rl_sw_control.findViewById(R.id.drawer_switch);
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Overlay permission is checked first; screen capture is requested only once
                    // the widget can draw over other apps.
                    if(canDrawOverApps()) {
                        startPickerService();
                    }else{
                        askOverlayPermission();
                    }
                } else {
                    // Turning the switch off stops the service whether or not it was running.
                    stopPickerWidget();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        switch (requestCode){
            case RC_CAPTURE_SCREEN:
                // The service receives both the result code and the data intent, which
                // MediaProjectionManager needs to create the projection; the log line runs in both
                // branches.
                if (resultCode == Activity.RESULT_OK) {
                    startService(new Intent(this, ColorPickerService.class)
                        .putExtra(ColorPickerService.EXTRA_RESULT_CODE, resultCode)
                        .putExtra(ColorPickerService.EXTRA_RESULT_INTENT, intent)
                        .setAction(ColorPickerService.ACTION_LAUNCH_WIDGET));
                } else {
                    Toast.makeText(this, "Can\'t launch widget, please grant necessary permissions", Toast.LENGTH_LONG).show();
                }
                Log.d("MainActivity", "startService");
            break;

            case RC_DRAW_OVER_OTHER_APPS:
                // On success nothing starts here, so the user turns the switch on again to begin
                // screen capture.
                if(resultCode != RESULT_OK){
                    Toast.makeText(this, "Can\'t launch widget, please grant necessary permissions", Toast.LENGTH_LONG).show();
                }
            break;
        }
    }

    /* Asks the user for permission to capture the screen; the widget is started once it is granted */
    private void startPickerService(){

        MediaProjectionManager mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // This shows the system's screen-capture consent screen; the answer arrives in
        // onActivityResult under RC_CAPTURE_SCREEN.
        startActivityForResult(mProjectionManager.createScreenCaptureIntent(), RC_CAPTURE_SCREEN);
    }

    private void stopPickerWidget(){
        stopService(new Intent(this, ColorPickerService.class));
    }

    /* Checks if all specified application permissions are granted, if even one is not granted it returns false */
    private boolean hasAllPermissions(){

        // This returns false at the first permission not granted; an empty array would return
        // true.
        for(int ii=0;ii<APP_PERMISSIONS.length;++ii){
            if(ContextCompat.checkSelfPermission(this,APP_PERMISSIONS[ii]) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    private boolean canDrawOverApps(){
        // Below API 23 the manifest permission check is used; from it on, the overlay setting the
        // user toggles in system settings.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return  ContextCompat.checkSelfPermission(this,Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED;
        }
        return Settings.canDrawOverlays(this);
    }

    private void askOverlayPermission(){
        AlertDialog.Builder permBuild = new AlertDialog.Builder(this);
        permBuild.setTitle(R.string.grant_permissions);
        permBuild.setMessage(R.string.overlay_dialog_msg);
        permBuild.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The "package:" URI opens this app's own overlay settings page, and the result
                // returns under RC_DRAW_OVER_OTHER_APPS.
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
                MainActivity.this.startActivityForResult(intent, RC_DRAW_OVER_OTHER_APPS);
            }
        });
        permBuild.create().show();
    }
}
