/*
 * Shows every installed package as a selectable row and lets the user narrow the list by typing.
 * Each search change rebuilds the whole list: loadApps reads the installed packages and the stored
 * "packageNames" list and builds one AppSelection per match, then showApps hands a fresh
 * AppListAdapter to the list view. A row is marked enabled only when its package name is in that
 * stored list. The back button returns to DataActivity and closes this screen.
 */
package com.calnotro.notification.history.service.message.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SearchView;

import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.model.AppSelection;
import com.calnotro.notification.history.service.message.adapter.AppListAdapter;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends AppCompatActivity {

    /**
     * Replaced by the stored list on each load; the initial empty list is not read before that.
     */
    private List<String> packageNames = new ArrayList<>();

    Context context;
    private List<AppSelection> apps;
    private ListView listView;
    private SearchView searchView;
    private Button backButton;
    /**
     * Latest search text, read by the Runnable when it runs rather than when it was posted.
     */
    private String query;

    /**
     * Every call builds a new adapter over a new list, so nothing from the previous result is
     * kept.
     */
    private void showApps(String query) {
        loadApps(query);
        AppListAdapter adapter = new AppListAdapter(this, R.layout.message_apps_layout, apps);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(false);
    }

    /**
     * A null or empty query keeps every package. Otherwise the label must contain the query as a
     * case-sensitive substring, so "mail" keeps a label "Gmail" but "Mail" does not.
     */
    private void loadApps(String query) {
        PackageManager manager = getPackageManager();
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        apps = new ArrayList<>();
        packageNames = PreferenceUtils.getList(AppActivity.this, "packageNames");
        for (int index = 0; index < infos.size(); index++) {
            PackageInfo info = infos.get(index);
            AppSelection item = new AppSelection();

            if (query == null || query == "") {
                item.setLabel(info.applicationInfo.loadLabel(getPackageManager()).toString());
                item.setPackageName(info.packageName);
                item.setIcon(info.applicationInfo.loadIcon(getPackageManager()));
                // The enabled flag only reflects membership in packageNames.
                if (!packageNames.contains(info.packageName)) {
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }
                apps.add(item);
            } else {
                if (info.applicationInfo.loadLabel(getPackageManager()).toString().contains(query)) {
                    item.setLabel(info.applicationInfo.loadLabel(getPackageManager()).toString());
                    item.setPackageName(info.packageName);
                    item.setIcon(info.applicationInfo.loadIcon(getPackageManager()));
                    if (!packageNames.contains(info.packageName)) {
                        item.setEnabled(false);
                    } else {
                        item.setEnabled(true);
                    }
                    apps.add(item);
                }
            }
        }
    }

    private void findBackButton() {
        backButton = findViewById(R.id.data_back_button);
    }

    private void setBackListener() {
        backButton.setOnClickListener(new BackClickListener());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_activity_app);
        this.listView = findViewById(R.id.app_list_view);
        this.searchView = findViewById(R.id.app_search);
        // Expands the search field at start so it is ready for typing without a tap.
        searchView.onActionViewExpanded();
        context = this;

        findBackButton();
        setBackListener();


        // Starts with the full, unfiltered list.
        showApps(null);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Stores the text in the field before posting, so the posted reload uses it;
                // returning false leaves SearchView's default handling in place.
                query = newText;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showApps(query);
                    }
                });
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens DataActivity and then finishes this screen, so it is not left on the back
            // stack.
            if (v == backButton) {
                Intent intent = new Intent(AppActivity.this, DataActivity.class);
                startActivity(intent);
                AppActivity.this.finish();
            }
        }
    }

}
