/*
 * Lists the apps whose packages are in the stored "packageNames" list, fills each row from the
 * first notification record NoticeDao returns for that package, and opens DetailActivity for a
 * tapped app. onResume sends the user to notification access settings when NotificationMonitor is
 * not an enabled listener. It then registers a receiver whose broadcast triggers a reload, rereads
 * the stored list and shows the data; onPause unregisters that receiver. The search field narrows
 * the apps by package name, and a popup menu offers the message settings dialog, app selection and
 * deleting unfavorited records. Every button or menu tap also asks AdManager to show an ad.
 */
package com.calnotro.notification.history.service.message.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.cache.AdManager;
import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.dialog.MessageDialog;
import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.model.AppRecord;
import com.calnotro.notification.history.service.model.AppStats;
import com.calnotro.notification.history.service.message.adapter.AppInfoAdapter;
import com.calnotro.notification.history.service.message.service.NotificationMonitor;
import com.calnotro.notificationservice.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataActivity extends AppCompatActivity {

    Context context;
    /**
     * Created and registered in onResume and unregistered in onPause, so it is only live while the
     * screen is in the foreground.
     */
    private ReloadReceiver receiver;

    /**
     * Package names to list; reloaded from preferences in onResume and on every search change, and
     * narrowed in place by loadAppInfo when a query is given.
     */
    private List<String> packageNames = new ArrayList<>();
    /**
     * Rows currently shown; the item click listener indexes into it by position, so it must match
     * the adapter's list.
     */
    private List<AppRecord> infoList;
    private ListView listView;
    private SearchView searchView;
    private String query;
    private NoticeDao notificationDao;

    private Button menuButton;
    private Button backButton;

    /**
     * Item shown checked when the popup opens; updated when the settings or app entry is chosen,
     * while delete leaves it unchanged.
     */
    private int selectedMenuId = R.id.settings_button;
    private MessageDialog.Builder confirmDialog;

    @SuppressLint("RestrictedApi")
    private void showPopupMenu(final Context context, View anchorView) {
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        popupMenu.inflate(R.menu.menu_popup);
        Menu menu = popupMenu.getMenu();
        // findItem returns null when the id is not in the inflated menu, so selectedMenuId must
        // hold an id from menu_popup.
        MenuItem selectedItem = menu.findItem(selectedMenuId);
        selectedItem.setChecked(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((Activity) DataActivity.this.context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AdManager.getInstance().showAd(new AdManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                            }
                        });

                    }
                });
                if (item.getItemId() == R.id.settings_button) {
                    selectedMenuId = R.id.settings_button;
                    ((Activity) DataActivity.this.context).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            confirmDialog = new MessageDialog.Builder(DataActivity.this.context);
                            // The button labelled "cancel" is wired as positive and only
                            // dismisses. The one labelled "ok" is wired as negative and opens
                            // MessageStartActivity.
                            confirmDialog.setPositiveButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            confirmDialog.setNegativeButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(DataActivity.this, MessageStartActivity.class);
                                    startActivity(intent);
                                }
                            });
                            confirmDialog.create().show();
                        }
                    });

                } else if (item.getItemId() == R.id.android_app_button) {
                    selectedMenuId = R.id.android_app_button;
                    Intent intent = new Intent(DataActivity.this, AppActivity.class);
                    startActivity(intent);
                } else if (item.getItemId() == R.id.delete_button) {
                    // Removes records that are not favorites, then reloads the list with
                    // packageNames as it stands.
                    notificationDao.deleteUnfavorited();
                    showData(null);
                }
                // Returning true reports every click as handled, whichever entry was chosen.
                return true;
            }
        });
        // Force the popup to show the menu item icons.
        try {
            // mPopup is a private field of the support PopupMenu; if it is missing or
            // inaccessible, the stack trace is printed and the menu is still shown, just without
            // forced icons.
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper menuHelper = (MenuPopupHelper) field.get(popupMenu);
            menuHelper.setForceShowIcon(true);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        popupMenu.show();
    }

    public class ReloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msgAction = intent.getAction();
            // The filter in onResume registers only this action; the reload itself is posted to
            // the UI thread.
            if (msgAction.equals("location.reportsucc")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showData(null);
                    }
                });
            }
        }

    }

    /**
     * Rebuilds infoList from scratch by walking all installed packages and keeping those whose
     * name is in packageNames, so rows follow the installed-package order, not the stored order. A
     * package in the stored list that is no longer installed produces no row.
     */
    private void loadAppInfo(String query) {
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        infoList = new ArrayList<>();
        for (int index = 0; index < infos.size(); index++) {
            PackageInfo info = infos.get(index);

            // With a query, packageNames is replaced by its filtered copy; repeating this on each
            // pass gives the same list because the filter keeps only names that already match.
            // Since the field itself is narrowed, callers reread the stored list first, as
            // onQueryTextChange does on each change.
            if (!TextUtils.isEmpty(query)) {
                packageNames = filterPackages(query, packageNames);
            }
            if (packageNames.contains(info.packageName)) {
                AppRecord item = new AppRecord();
                AppStats stats = new AppStats();
                stats.setKeyword(info.packageName);
                // Each kept package costs one database lookup keyed by its package name.
                List<AppStats> list = notificationDao.findMessages(stats);

                // Only the first record fills the row: query becomes the detail, tag the date, key
                // the title and value the summary. An app with no records shows only its label and
                // icon.
                if (list.size() > 0) {
                    item.setDetail(list.get(0).getQuery());
                    item.setDate(list.get(0).getTag());
                    item.setTitle(list.get(0).getKey());
                    item.setSummary(list.get(0).getValue());
                }
                item.setLabel(info.applicationInfo.loadLabel(getPackageManager()).toString());
                item.setPackageName(info.packageName);
                item.setIcon(info.applicationInfo.loadIcon(getPackageManager()));
                infoList.add(item);
            }
        }
    }

    /**
     * Loads data first, then attaches a new adapter and a new click listener, so both refer to the
     * infoList this call built.
     */
    private void showData(String query) {
        loadAppInfo(query);
        AppInfoAdapter adapter = new AppInfoAdapter(this, R.layout.message_app_info_item, infoList);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppRecord item = infoList.get(position);
                // DetailActivity reads this record back through getConfig in its onCreate, so it
                // must be set before that activity starts.
                AppLockApplication.getInstance().setConfig(item);
                Intent intent = new Intent(DataActivity.this, DetailActivity.class);
                startActivity(intent);
            }
        });

    }

    private void findViews() {
        backButton = findViewById(R.id.data_back_button);
        menuButton = findViewById(R.id.ic_menu_button);
    }

    private void setListeners() {
        ButtonClickListener listener = new ButtonClickListener();
        backButton.setOnClickListener(listener);
        menuButton.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_data_layout);
        this.listView = findViewById(R.id.list_view);
        this.searchView = findViewById(R.id.search);
        searchView.onActionViewExpanded();
        notificationDao = NoticeDao.getInstance(this);
        context = this;

        findViews();
        setListeners();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Rereads the full stored list on every change, undoing any narrowing left by the
                // previous query.
                packageNames = PreferenceUtils.getList(DataActivity.this, "packageNames");

                // Null or empty text clears the search and shows every stored app.
                if (!TextUtils.isEmpty(newText)) {
                    query = newText;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showData(query);
                        }
                    });

                } else {
                    showData(null);
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps, in their original order, the names that contain the query as a literal substring;
     * Pattern.quote stops characters such as . or * from acting as regex syntax, so "a.b" matches
     * only names with that exact text. Matching is case-sensitive and the input list is left
     * untouched.
     */
    public List<String> filterPackages(String query, List<String> packages) {
        List<String> packageList = new ArrayList<>();
        Pattern p = Pattern.compile(Pattern.quote(query));
        for (int index = 0; index < packages.size(); index++) {
            Matcher m = p.matcher(packages.get(index));
            if (m.find()) {
                packageList.add(packages.get(index));
            }
        }
        return packageList;
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AdManager.getInstance().showAd(new AdManager.AdCallback() {
                        @Override
                        public void onAdClosed() {
                        }
                    });

                }
            });
            // The back button opens MessageStartActivity and finishes this screen so it leaves the
            // back stack; the menu button opens the popup anchored to itself.
            if (v == backButton) {
                Intent intent = new Intent(DataActivity.this, MessageStartActivity.class);
                startActivity(intent);
                DataActivity.this.finish();
            }
            if (v == menuButton) {
                showPopupMenu(DataActivity.this, v);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; each resume creates a new receiver, so this
        // removes the one registered last.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This secure setting holds the enabled notification listener components as one string, so
        // a substring check on the class name tells whether NotificationMonitor is among them.
        String enabledListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (enabledListeners == null || !enabledListeners.contains(NotificationMonitor.class.getName())) {
            try {
                // If the standard settings screen cannot be opened, the Settings app's
                // notification access activity is tried by its component name, and a failure there
                // is only logged. FLAG_ACTIVITY_NEW_TASK is added on both intents.
                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity"));
                    intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                    startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

        receiver = new ReloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("location.reportsucc");
        registerReceiver(receiver, intentFilter);

        // The stored list is reread before showing, so changes to it appear on return; the list is
        // shown unfiltered whatever the search field holds.
        packageNames = PreferenceUtils.getList(DataActivity.this, "packageNames");
        showData(null);
    }

}
