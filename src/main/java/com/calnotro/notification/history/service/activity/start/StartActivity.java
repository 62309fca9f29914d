/*
 * Builds the main screen: a search box above a list made of one header row of seven shortcut tiles
 * followed by app groups. loadApps reads the sorted app list from AppListManager and drops apps
 * the PackageManager cannot resolve or draw. It filters the rest by the search text, splits them
 * into My (locked), System and Third-party groups, and installs a fresh ClassifyAdapter on every
 * onResume and query change. selectApp stores the chosen app, then the usage-access and, from
 * Android Q, overlay screens are passed through via requests 201 and 203 before toggleLock flips
 * its lock and reloads. Request 205 records and shows a QR scan result, and 206 opens
 * StorageActivity once usage access is granted.
 */
package com.calnotro.notification.history.service.activity.start;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.calnotro.notification.history.service.adapter.AppsAdapter;
import com.calnotro.notification.history.service.adapter.HeaderAdapter;
import com.calnotro.notification.history.service.activity.pwd.PasswordActivity;
import com.calnotro.notification.history.service.activity.setting.SettingLockActivity;
import com.calnotro.notification.history.service.adapter.HorizontalListView;
import com.calnotro.notification.history.service.cache.AdManager;
import com.calnotro.notification.history.service.cache.AdsInfoBean;
import com.calnotro.notification.history.service.clean.storage.StorageActivity;
import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.model.TitleContent;
import com.calnotro.notification.history.service.entity.AppGroup;
import com.calnotro.notification.history.service.entity.AppUsageCount;
import com.calnotro.notification.history.service.entity.InstalledApp;
import com.calnotro.notification.history.service.data.AppListManager;
import com.calnotro.notification.history.service.memory.activity.MemoryCleanActivity;
import com.calnotro.notification.history.service.message.activity.MessageStartActivity;
import com.calnotro.notification.history.service.qr.activity.CaptureActivity;
import com.calnotro.notification.history.service.qr.activity.QrCodeScanResultActivity;
import com.calnotro.notification.history.service.util.DisplayUtils;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.widget.PermissionOverlayDialog;
import com.calnotro.notification.history.service.widget.StatementDialog;
import com.calnotro.notification.history.service.widget.UsageAccessDialog;
import com.calnotro.notificationservice.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * start页 (一级界面)
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ad load starts before the layout is set; adsInfo is initialized at its declaration,
        // so it is already non-null here.
        AdManager.getInstance().loadAd(this, adsInfo);
        setContentView(R.layout.activity_start);

        context = this;
        packageManager = getPackageManager();
        // appStore must exist before onResume, because loadApps reads every app from it.
        appStore = new AppListManager(context);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchView = findViewById(R.id.app_search);
        // Expands the search view at once, so the query field shows open instead of as an icon.
        searchView.onActionViewExpanded();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does nothing extra, because filtering already happens on every text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String s) {
                // The text is kept in query so that onResume reloads with the same filter after
                // returning from another screen.
                query = s;
                // This callback already runs on the UI thread, so the Runnable runs immediately;
                // each keystroke rebuilds the whole adapter.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadApps(query);
                    }
                });

                // Returning false leaves the view's default handling of the change in place.
                return false;
            }
        });

        SettingsStore store = SettingsStore.getInstance();
        // The statement dialog appears on every launch until it is accepted once; declining it
        // finishes the activity.
        boolean accept = store.getBooleanWithDefault("accept_statement", false);
        if (!accept) {
            showStatementDialog();
        }
    }

    private AppListManager appStore;

    private AdsInfoBean adsInfo = new AdsInfoBean();

    RecyclerView recyclerView;
    HeaderAdapter headerAdapter;
    Context context;
    /**
     * Replaced by each loadApps call. selectApp indexes into it, so positions must come from the
     * list built by the latest load.
     */
    public List<AppGroup> groups;
    private PackageManager packageManager;
    private SearchView searchView;
    /**
     * Null until the first text change; loadApps treats null as no filter and lists every
     * resolvable app.
     */
    private String query;
    /**
     * Assigned only when a HeaderViewHolder is created, then bound in onBindViewHolder for the
     * header row.
     */
    HorizontalListView headerList;

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here picks up lock changes made on other screens. toggleLock and header tile 0
        // call onResume directly to force the same refresh.
        loadApps(query);
    }

    /**
     * Outer list adapter. Positions below headerCount are the shortcut header (type 11), and each
     * later position shows one AppGroup with its own nested list of apps.
     */
    private class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<AppGroup> groups;
        /**
         * Starts at 0; loadApps calls addHeader once, which gives a single header row at position
         * 0.
         */
        private int headerCount;

        public ClassifyAdapter(Context context, List<AppGroup> groups) {
            super();
            this.context = context;
            this.groups = groups;
        }

        @Override
        public int getItemCount() {
            // With one header and three groups the count is 4: position 0 is the header and
            // positions 1 to 3 are groups.
            return getGroupCount() + getHeaderCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            // Any type other than 11 is bound as a group row; type 12 never reaches here because
            // getItemCount stops at the last group.
            if (type != 11) {
                Log.i("StartActivity", "onBindViewHolder  default");
                int headerViewCount = getHeaderCount();
                Log.d("HeaderFooterAdapter", "getHeaderViewCount() = " + headerViewCount);
                ClassifyViewHolder classifyViewHolder = (ClassifyViewHolder) holder;
                // Subtracting the header count maps the adapter position to a group index; with
                // one header, position 2 shows groups.get(1).
                classifyViewHolder.titleView.setText(groups.get(position - headerViewCount).getTitle());

                List<InstalledApp> apps = groups.get(position - headerViewCount).getApps();
                // The raw adapter position, header row included, is passed on here, not the group
                // index.
                AppsAdapter appsAdapter = new AppsAdapter(apps, StartActivity.this.context, position);
                classifyViewHolder.appsRecycler.setAdapter(appsAdapter);
                // A new nested adapter and layout manager are set on every bind, so a recycled row
                // never keeps a previous group's apps.
                classifyViewHolder.appsRecycler.setLayoutManager(new LinearLayoutManager(classifyViewHolder.appsRecycler.getContext()));
            } else {
                // headerAdapter and headerList are created in HeaderViewHolder's constructor,
                // which onCreateViewHolder runs before this bind.
                headerList.setAdapter(headerAdapter);
                headerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Tile positions follow the order in which HeaderViewHolder fills
                        // headerItems: apps, clean, speed up, qr code, message, setting, password.
                        switch (position) {
                            case 0:
                                // Tile 0 only reloads the app list, by calling onResume directly.
                                onResume();
                                break;
                            case 1: {
                                // From API 21 the storage screen needs usage access. Without it
                                // the settings screen opens under request 206, and
                                // onActivityResult opens StorageActivity once access is granted.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    if (!hasUsageStatsPermission()) {
                                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                        try {
                                            // If no activity handles the settings action, the
                                            // failure is only logged and nothing opens.
                                            startActivityForResult(intent, 206);
                                        } catch (ActivityNotFoundException e) {
                                            Log.e("AppLog", "Start usage access settings activity fail!", e);
                                        }
                                    } else
                                        StartActivity.this.startActivity(new Intent(StartActivity.this.context, StorageActivity.class));
                                } else {
                                    StartActivity.this.startActivity(new Intent(StartActivity.this.context, StorageActivity.class));
                                }
                                break;
                            }
                            case 2: {
                                StartActivity.this.startActivity(new Intent(StartActivity.this.context, MemoryCleanActivity.class));
                                break;
                            }
                            case 3: {
                                Intent intent = new Intent();
                                intent.setClass(StartActivity.this, CaptureActivity.class);
                                // The scanner is started under request 205; onActivityResult
                                // stores and shows what it returns.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent, 205);
                                break;
                            }
                            case 4: {
                                StartActivity.this.startActivity(new Intent(StartActivity.this.context, MessageStartActivity.class));
                                break;
                            }
                            case 5:
                                StartActivity.this.startActivity(new Intent(StartActivity.this.context, SettingLockActivity.class));
                                break;
                            case 6:
                                StartActivity.this.startActivity(new Intent(StartActivity.this.context, PasswordActivity.class));
                                break;
                            default:
                                break;
                        }
                    }


                });
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType != 11) {
                // Every non-header type inflates the group layout, whose title and nested list
                // ClassifyViewHolder looks up.
                View v = LayoutInflater.from(context).inflate(R.layout.classify_layout, parent, false);
                return new ClassifyViewHolder(v);
            }
            View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_head, parent, false);
            return new HeaderViewHolder(headerView);
        }

        @Override
        public int getItemViewType(int position) {
            int headerViewCount = getHeaderCount();
            if (position < headerViewCount) {
                // 11 marks the header. Group rows use the default type from super, which is 0.
                return 11;
            } else if ((position - headerViewCount) < getGroupCount()) {
                return super.getItemViewType(position);
            } else {
                return 12;
            }
        }

        /**
         * Each call adds one header position and shifts every group one position down.
         */
        public void addHeader() {
            headerCount++;
        }

        public int getGroupCount() {
            // A null list counts as zero groups, which leaves only the header row.
            return groups == null ? 0 : groups.size();
        }

        public int getHeaderCount() {
            return headerCount;
        }

        private class ClassifyViewHolder extends RecyclerView.ViewHolder {
            public final RecyclerView appsRecycler;
            public final TextView titleView;

            public ClassifyViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.classify_name);
                appsRecycler = itemView.findViewById(R.id.apps_recycler_view);
            }
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
                Log.i("StartActivity", "HeaderViewHolder=======");
                // Each time a header holder is created, headerItems and headerAdapter are rebuilt
                // from scratch with the seven tiles below.
                StartActivity.this.headerItems = new ArrayList<AppUsageCount>();
                AppUsageCount appUsageCount = new AppUsageCount();
                appUsageCount.setName("apps");
                appUsageCount.setIconRes(R.drawable.my_button);
                StartActivity.this.headerItems.add(appUsageCount);

                appUsageCount = new AppUsageCount();
                appUsageCount.setName("clean");
                appUsageCount.setIconRes(R.drawable.power);
                StartActivity.this.headerItems.add(appUsageCount);

                appUsageCount = new AppUsageCount();
                appUsageCount.setName("speed up");
                appUsageCount.setIconRes(R.drawable.speed_up);
                StartActivity.this.headerItems.add(appUsageCount);

                appUsageCount = new AppUsageCount();
                appUsageCount.setName("qr code");
                appUsageCount.setIconRes(R.drawable.qr_code);
                StartActivity.this.headerItems.add(appUsageCount);

                appUsageCount = new AppUsageCount();
                appUsageCount.setName("message");
                appUsageCount.setIconRes(R.drawable.notification);
                StartActivity.this.headerItems.add(appUsageCount);

                appUsageCount = new AppUsageCount();
                appUsageCount.setName("setting");
                appUsageCount.setIconRes(R.drawable.setting);
                StartActivity.this.headerItems.add(appUsageCount);

                appUsageCount = new AppUsageCount();
                appUsageCount.setName("password");
                appUsageCount.setIconRes(R.drawable.pwd_button);
                StartActivity.this.headerItems.add(appUsageCount);

                // The full display width in pixels is handed to HeaderAdapter along with the
                // tiles.
                int width = getWindowManager().getDefaultDisplay().getWidth();

                headerList = itemView.findViewById(R.id.hlv);
                headerAdapter = new HeaderAdapter(getApplicationContext(), width, StartActivity.this.headerItems);

            }
        }
    }

    /**
     * Filled by HeaderViewHolder; null until the header row is first created.
     */
    List<AppUsageCount> headerItems;

    //上次选择的应用
    InstalledApp selectedApp;

    /**
     * 是否拥有查看使用情况的权限
     */
    private boolean hasUsageStatsPermission() {
        // Defaults to allowed, so on KitKat and below, where the AppOps check is skipped, the
        // method returns true.
        int mode = AppOpsManager.MODE_ALLOWED;
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Checks the usage-stats op for this app's own uid and package. Only MODE_ALLOWED
            // counts as granted, so default or ignored modes give false.
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), getPackageName());
        }
        return (mode == AppOpsManager.MODE_ALLOWED);
    }


    public void loadApps(String query) {
        // Groups are filled while walking this sorted list, so each group keeps AppListManager's
        // order.
        List<InstalledApp> list = appStore.loadSortedApps();
        Iterator<InstalledApp> itr = list.iterator();

        List<InstalledApp> systemApps = new ArrayList<>();
        List<InstalledApp> thirdPartyApps = new ArrayList<>();
        List<InstalledApp> myApps = new ArrayList<>();

        while (itr.hasNext()) {
            InstalledApp app = itr.next();
            try {
                // An app that can't be found throws NameNotFoundException and is removed in the
                // catch below, as is an app with no icon.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                if (applicationInfo != null) {
                    Drawable applicationIcon = packageManager.getApplicationIcon(applicationInfo);
                    if (applicationIcon == null) {
                        itr.remove();
                        continue;
                    }
                    app.setApplicationInfo(applicationInfo);
                    // FLAG_SYSTEM picks the System or Third-party group. A locked app from either
                    // side goes to My instead, with a category naming its origin.
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        app.setHidden(true);
                        // toggleLock sets isLocked() when locking and clears it when unlocking.
                        // Apps with it set go to "My" whatever their platform flag.
                        if (!app.isLocked()) {
                            if (query != null && "" != query) {
                                // Matching is a case-sensitive substring test on the app name, so
                                // "Cam" matches "Camera" but "cam" does not.
                                if (app.getAppName().contains(query)) {
                                    systemApps.add(app);
                                }
                            } else
                                systemApps.add(app);
                        } else {
                            app.setCategory("System application");
                            // The settings package gets its own category text in place of the
                            // origin label.
                            if (app.getPackageName().equals("com.android.settings"))
                                app.setCategory("Prevent uninstalling or force closing of apps");
                            if (query != null && "" != query) {
                                if (app.getAppName().contains(query))
                                    myApps.add(app);
                            } else
                                myApps.add(app);
                        }
                    } else {
                        app.setHidden(false);
                        if (!app.isLocked()) {
                            // Unlocked third-party apps get an empty category, while unlocked
                            // system apps keep whatever category they already had.
                            app.setCategory("");
                            if (query != null && "" != query) {
                                if (app.getAppName().contains(query))
                                    thirdPartyApps.add(app);
                            } else
                                thirdPartyApps.add(app);
                        } else {
                            app.setCategory("Third-party application");
                            if (app.getPackageName().equals("com.android.settings"))
                                app.setCategory("Prevent uninstalling or force closing of apps");
                            if (query != null && "" != query) {
                                if (app.getAppName().contains(query))
                                    myApps.add(app);
                            } else
                                myApps.add(app);
                        }
                    }
                } else {
                    itr.remove();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                itr.remove();
            }
        }
        // Groups are added in the fixed order My, System, Third-party, and empty ones are skipped,
        // so a group's index depends on which lists are non-empty.
        groups = new ArrayList<>();
        if (!myApps.isEmpty()) {
            AppGroup myAppGroup = new AppGroup();
            myAppGroup.setTitle("My");
            myAppGroup.setApps(myApps);
            groups.add(myAppGroup);
        }

        if (!systemApps.isEmpty()) {
            AppGroup systemGroup = new AppGroup();
            systemGroup.setTitle("System application");
            systemGroup.setApps(systemApps);
            groups.add(systemGroup);
        }

        if (!thirdPartyApps.isEmpty()) {
            AppGroup thirdPartyGroup = new AppGroup();
            thirdPartyGroup.setTitle("Third-party application");
            thirdPartyGroup.setApps(thirdPartyApps);
            groups.add(thirdPartyGroup);
        }


        // A new adapter with one header row is set on each call rather than refreshing the
        // previous one.
        ClassifyAdapter classifyAdapter = new ClassifyAdapter(this, groups);
        classifyAdapter.addHeader();
        recyclerView.setAdapter(classifyAdapter);


    }

    /**
     * groupPosition counts the header row, so the group index is one less. For example,
     * groupPosition 1 and childPosition 3 select the fourth app of groups.get(0).
     */
    public void selectApp(int groupPosition, int childPosition) {
        // 去除头部一项
        selectedApp = groups.get(groupPosition - 1).getApps().get(childPosition);


        // The lock toggles at once if usage access is already granted or can't be requested;
        // otherwise it toggles after the permission round trip.
        checkUsageAccess();

    }


    /**
     * 检查APP使用权限是否开
     */
    private void checkUsageAccess() {

        // The dialog appears only when access is missing and the settings screen exists. If that
        // screen is unavailable, the lock toggles without access.
        if (!DisplayUtils.hasUsageStatsPermission(this) && DisplayUtils.isUsageAccessSettingsAvailable(this)) {

            UsageAccessDialog dialog = new UsageAccessDialog(this);
            dialog.show();


            dialog.setListener(new UsageAccessDialog.UsageAccessListener() {
                @Override
                public void onPermissionRequested() {
                    Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Q the intent also carries this package as its data when it opens
                        // the usage-access settings.
                        intent.setData(Uri.parse("package:com.calnotro.notificationservice"));
                    }
                    // Request 201 brings control back to onActivityResult, which checks access
                    // again before toggling.
                    startActivityForResult(intent, 201);
                }
            });
        } else {

            toggleLock();

        }
    }

    /**
     * 显示overlay 锁屏权限
     */
    private void showOverlayPermissionDialog() {
        PermissionOverlayDialog dialog = new PermissionOverlayDialog(this);
        dialog.show();

        dialog.setListener(new PermissionOverlayDialog.OverlayListener() {
            @Override
            public void onPermissionRequested() {
                // Request 203 returns to onActivityResult, which toggles the lock once overlays
                // are allowed or shows this dialog again.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:com.calnotro.notificationservice"));
                startActivityForResult(intent, 203);
            }
        });
    }

    /**
     * 显示声明弹窗
     */
    private void showStatementDialog() {
        StatementDialog dialog = new StatementDialog(this);
        dialog.show();

        dialog.setListener(new StatementDialog.StatementListener() {
            @Override
            public void onResult(Boolean result) {
                // Declining closes the main screen. Accepting is saved so that the dialog is
                // skipped on later launches.
                if (!result) {
                    finish();
                } else {
                    SettingsStore store = SettingsStore.getInstance();
                    store.putBoolean("accept_statement", true);
                    String[] PERMISSIONS_STORAGE = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                    };
                    // Runtime permission requests exist only above LOLLIPOP_MR1; on earlier
                    // versions nothing is requested here.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                        requestPermissions(PERMISSIONS_STORAGE, 202);
                    }

                }
            }
        });
    }

    public static String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat dateFormat;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // when we come back, check if we have permission to see usage - if yes, toggle the lock
        if (requestCode == 201) {
            // Request 201 returns from the usage-access screen. From Q, overlay permission is also
            // needed before toggling. Without access, the usage-access dialog asks again and can be
            // left.
            if (DisplayUtils.hasUsageStatsPermission(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // check drawOver permission
                    boolean isDrawOverEnable = Settings.canDrawOverlays(this);
                    if (isDrawOverEnable) {
                        toggleLock();
                    } else {
                        showOverlayPermissionDialog();
                    }
                } else {
                    toggleLock();
                }

            } else {
                checkUsageAccess();
            }
        }

        // when we return from the overlay permission settings, check if they are granted
        if (requestCode == 203) {
            // Before Q, the overlay check counts as passed, so the lock toggles directly.
            boolean isDrawOverGranted;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isDrawOverGranted = Settings.canDrawOverlays(this);
            } else {
                isDrawOverGranted = true;
            }

            if (isDrawOverGranted) {
                toggleLock();

            } else {
                showOverlayPermissionDialog();
            }
        }

        if (requestCode == 205) {
            if (resultCode == RESULT_OK) {
                // data is read only after RESULT_OK, so a cancelled scan does nothing.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result");
                    NoticeDao noticeDao = NoticeDao.getInstance(context);
                    TitleContent titleContent = new TitleContent();
                    titleContent.setTitle(result);
                    // The scanned text is stored as a QR record with the current local time,
                    // written as year-month-day and then 24-hour time.
                    titleContent.setTime((dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN)).format(new Date()));
                    noticeDao.insertQrRecord(titleContent);

                    Intent intent = new Intent(context, QrCodeScanResultActivity.class);
                    // The same text is passed under scanResult to the result screen after the
                    // record is saved.
                    intent.putExtra("scanResult", result);
                    startActivity(intent);
                }
            }
        }

        if (requestCode == 206) {
            // Returning without access does nothing more; the storage tile must be tapped again.
            if (hasUsageStatsPermission()) {
                startActivity(new Intent(context, StorageActivity.class));
            }
        }
    }

    /**
     * 切换所选APP的锁定状态
     */
    public void toggleLock() {
        // Needs selectedApp to be set by selectApp, or this line throws. Either branch updates
        // AppListManager, and the onResume call below reloads and regroups the list from that
        // stored state.
        if (selectedApp.isLocked()) {
            appStore.unlockPackage(selectedApp.getPackageName());
        } else {
            selectedApp.setLocked(true);

            appStore.lockPackage(selectedApp.getPackageName());
        }

        onResume();
    }
}
