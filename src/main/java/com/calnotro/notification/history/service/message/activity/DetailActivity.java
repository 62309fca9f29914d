/*
 * Shows the stored notification records of the one app chosen in DataActivity, taken from the
 * application's config. The user can search them, sort them or limit them by date, and act on a
 * single record. loadItems picks a NoticeDao query from the stored "filterFlag" preference and the
 * current searchItem, which carries the package name and any search text, then installs a new
 * adapter. Tapping a row selects that record and opens a popup to mark it favorite, delete it or
 * launch its app. The filter button opens a FilterDialog that writes the flag and reloads the
 * list.
 */
package com.calnotro.notification.history.service.message.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.cache.AdManager;
import com.calnotro.notification.history.service.cache.AdsInfoBean;
import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.dialog.FilterDialog;
import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.model.AppRecord;
import com.calnotro.notification.history.service.model.AppStats;
import com.calnotro.notification.history.service.message.adapter.HistoryAdapter;
import com.calnotro.notificationservice.R;

import java.lang.reflect.Field;
import java.util.List;

public class DetailActivity extends AppCompatActivity {

    Context context;
    /**
     * Records currently shown; the row click listener indexes into it, and it stays as it was when
     * the stored flag matches none of the known values.
     */
    private List<AppStats> items;
    private AppRecord appInfo;
    private ListView listView;
    private Button backButton;
    private Button favoriteButton;
    private Button filterButton;
    private FilterDialog filterDialog;
    /**
     * Record last tapped; the popup menu acts on it, and the row click sets it before opening the
     * popup.
     */
    private AppStats selectedItem;
    private NoticeDao notificationDao;
    /**
     * Query object for every reload: its keyword is the package name, set once in onCreate, and
     * its query is the live search text or null.
     */
    private AppStats searchItem;
    private int selectedMenuId = R.id.menu_favorite_button;
    /**
     * Used only as a row multiplier in the popup offset and not assigned in this class, so it
     * holds 0.
     */
    private int rowIndex;

    public DetailActivity() {
        new AdsInfoBean();
    }

    @SuppressLint("RestrictedApi")
    private void showPopupMenu(final Context context, View anchorView) {
        PopupMenu popupMenu = new PopupMenu(context, anchorView);
        popupMenu.inflate(R.menu.detail_menu_popup);
        Menu menu = popupMenu.getMenu();
        // findItem returns null for an id not in detail_menu_popup, so selectedMenuId must stay
        // one of that menu's ids.
        MenuItem checkedItem = menu.findItem(selectedMenuId);
        checkedItem.setChecked(true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((Activity) DetailActivity.this.context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AdManager.getInstance().showAd(new AdManager.AdCallback() {
                            @Override
                            public void onAdClosed() {
                            }
                        });

                    }
                });

                // The favorite entry changes only the database; the list is not reloaded here,
                // unlike after a delete.
                if (item.getItemId() == R.id.menu_favorite_button) {
                    selectedMenuId = R.id.menu_favorite_button;
                    selectedItem.setLevel(1);
                    notificationDao.markFavorite(selectedItem);
                } else if (item.getItemId() == R.id.delete_button) {
                    // Deletes the tapped record and reloads with the same search and filter, so
                    // the row disappears.
                    notificationDao.deleteById(selectedItem);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadItems(searchItem);
                        }
                    });
                } else if (item.getItemId() == R.id.app_info_button) {
                    // Only favorite and app info change the checked entry; delete leaves it.
                    selectedMenuId = R.id.app_info_button;
                    PackageManager packageManager = getPackageManager();
                    // The record's keyword is treated as a package name here, matching how
                    // searchItem stores the app's package name in its keyword.
                    Intent intent = packageManager.getLaunchIntentForPackage(selectedItem.getKeyword());
                    // A package without a launcher activity has nothing to open.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            }
        });
        // Show the popup at an offset from the anchor row.
        try {
            Field field = popupMenu.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper menuHelper = (MenuPopupHelper) field.get(popupMenu);
            // x is a quarter of the anchor width and y is rowIndex row heights minus half a row:
            // for a 400 by 120 row with rowIndex 0, the offsets are 100 and -60. This call is what
            // displays the menu, so if the field cannot be read the popup is not shown.
            menuHelper.show(anchorView.getWidth() / 4, (anchorView.getHeight() * rowIndex) - (anchorView.getHeight() / 2));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        backButton = findViewById(R.id.detail_back_icon);
        favoriteButton = findViewById(R.id.favorite_button);
        filterButton = findViewById(R.id.filter_button);
    }

    private void setListeners() {
        DetailActivity.ButtonClickListener listener = new DetailActivity.ButtonClickListener();
        backButton.setOnClickListener(listener);
        favoriteButton.setOnClickListener(listener);
        filterButton.setOnClickListener(listener);
    }

    /**
     * Posts the ad request to the UI thread; the callback does nothing, so the caller carries on
     * without waiting for the ad to close.
     */
    private void showAd() {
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
    }

    /**
     * A missing "filterFlag" counts as "custom", which reads the same way as "newFirst"; "today",
     * "week" and "month" choose date-limited queries. Whatever the branch, a new adapter and a row
     * click listener over the new items are installed, replacing the old ones.
     */
    public void loadItems(AppStats item) {
        String filterFlag = PreferenceUtils.getPreference(DetailActivity.this, "filterFlag", "custom").toString();
        if ("custom".equals(filterFlag) || "newFirst".equals(filterFlag)) {
            items = notificationDao.findMessages(item);
        } else if ("oldFirst".equals(filterFlag)) {
            items = notificationDao.findMessagesAscending(item);
        } else if ("today".equals(filterFlag)) {
            items = notificationDao.findMessagesToday(item);
        } else if ("week".equals(filterFlag)) {
            items = notificationDao.findMessagesLastWeek(item);
        } else if ("month".equals(filterFlag)) {
            items = notificationDao.findMessagesLastMonth(item);
        }
        HistoryAdapter adapter = new HistoryAdapter(this, R.layout.message_detail_item, items);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's own view anchors the popup.
                selectedItem = items.get(position);
                showPopupMenu(DetailActivity.this, view);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_detail_layout);

        this.listView = findViewById(R.id.list_view);
        this.context = this;

        // An ad is requested as soon as the screen opens, before the list is loaded.
        showAd();
        SearchView searchView = findViewById(R.id.search);
        searchView.onActionViewExpanded();
        // Set by DataActivity when a row is tapped; the icon, label and package name for this
        // screen all come from it.
        appInfo = AppLockApplication.getInstance().getConfig();
        notificationDao = NoticeDao.getInstance(this);
        findViews();
        setListeners();

        ImageView imageView = findViewById(R.id.icon_image);
        imageView.setImageDrawable(appInfo.getIcon());
        TextView textView = findViewById(R.id.app_name);
        textView.setText(appInfo.getLabel());

        // searchItem must exist before the listener and the first loadItems, both of which read
        // it.
        searchItem = new AppStats();
        searchItem.setKeyword(appInfo.getPackageName());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {

                // When the text is cleared, searchItem drops its last query before reloading.
                if (!TextUtils.isEmpty(newText)) {
                    searchItem.setQuery(newText);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadItems(searchItem);
                        }
                    });
                } else {
                    searchItem.setQuery(null);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadItems(searchItem);
                        }
                    });
                }
                return false;
            }
        });
        // First load, with no search text and whatever filter is stored.
        loadItems(searchItem);
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showAd();
            // Back and favorite start a new activity without finishing this one, so this screen
            // stays on the back stack.
            if (v == backButton) {
                Intent intent = new Intent(DetailActivity.this, DataActivity.class);
                startActivity(intent);
            }
            if (v == favoriteButton) {
                Intent intent = new Intent(DetailActivity.this, FavoriteActivity.class);
                startActivity(intent);
            }
            if (v == filterButton) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The dialog is built anew for each filter tap, and filterDialog is
                        // assigned before it is shown, so the listener refers to the dialog it
                        // belongs to.
                        filterDialog = new FilterDialog(context, new FilterDialog.OnFilterClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.custom_btn:
                                        // Choosing a filter stores the flag; the list is reloaded
                                        // with it below.
                                        PreferenceUtils.putPreference(context, "filterFlag", "custom");
                                        break;
                                    case R.id.new_first_btn:
                                        PreferenceUtils.putPreference(context, "filterFlag", "newFirst");
                                        break;
                                    case R.id.old_first_btn:
                                        PreferenceUtils.putPreference(context, "filterFlag", "oldFirst");
                                        break;
                                    case R.id.today_btn:
                                        PreferenceUtils.putPreference(context, "filterFlag", "today");
                                        break;
                                    case R.id.week_btn:
                                        PreferenceUtils.putPreference(context, "filterFlag", "week");
                                        break;
                                    case R.id.month_btn:
                                        PreferenceUtils.putPreference(context, "filterFlag", "month");
                                        break;
                                    case R.id.close_btn:
                                        filterDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                                // Runs after every button, including close, so the dialog's
                                // buttons and the list follow the stored flag.
                                filterDialog.updateButtonStates();
                                loadItems(searchItem);
                            }
                        });

                        // Centres the dialog, removes the decor padding and makes it full-width
                        // with its height fitted to its content.
                        Window window = filterDialog.getWindow();
                        window.setGravity(Gravity.CENTER);
                        window.getDecorView().setPadding(0, 0, 0, 0);

                        WindowManager.LayoutParams params = window.getAttributes();
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(params);
                        filterDialog.show();
                    }
                });

            }
        }
    }

}
