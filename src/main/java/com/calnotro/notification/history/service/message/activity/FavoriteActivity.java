/*
 * Lists the stored notification records for the app held in the application config, filters them
 * by typed text, and opens a popup on a tapped row to copy its text or delete it. Every load
 * builds an AppStats query with the app's package name as keyword and level 1, passes it to
 * NoticeDao.findMessages, stores the result in records and hands it to showRecords, which rebuilds
 * the list adapter. A row tap sets selectedRecord before the popup opens, and the popup actions
 * read that field, so it must be set first.
 */
package com.calnotro.notification.history.service.message.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Toast;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.cache.AdManager;
import com.calnotro.notification.history.service.database.NoticeDao;
import com.calnotro.notification.history.service.model.AppRecord;
import com.calnotro.notification.history.service.model.AppStats;
import com.calnotro.notification.history.service.message.adapter.HistoryAdapter;
import com.calnotro.notificationservice.R;

import java.lang.reflect.Field;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity {

    private Context activity;
    private Button backButton;
    private NoticeDao messageStore;
    private AppRecord currentApp;
    /**
     * Scales the popup's vertical offset in row heights; it keeps its default of 0 within this
     * class.
     */
    private int offsetFactor;
    private ListView listView;
    private AppStats selectedRecord;
    private List<AppStats> records;
    /**
     * Id of the last popup action chosen; it starts as the copy item and is shown checked each
     * time the popup opens.
     */
    private int menuCheckedId = R.id.cmb_button;

    @SuppressLint("RestrictedApi")
    private void showPopupMenu(final Context context, View view) {
        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.favorite_menu_popup);
        Menu menu = popup.getMenu();
        // menuCheckedId must be an item of favorite_menu_popup, since the result of findItem is
        // used without a null check.
        menu.findItem(menuCheckedId).setChecked(true);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.cmb_button:
                        menuCheckedId = R.id.cmb_button;
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the record's query text, the same value HistoryAdapter shows in
                        // the row's ticker_text view.
                        cm.setText(selectedRecord.getQuery());
                        Toast.makeText(FavoriteActivity.this, "Copy success", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.delete_button:
                        menuCheckedId = R.id.delete_button;
                        // After removing the record, the list is reloaded with only the package
                        // and level filter, so any search text typed earlier is no longer applied.
                        messageStore.deleteById(selectedRecord);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppStats searchParams = new AppStats();
                                searchParams.setKeyword(currentApp.getPackageName());
                                searchParams.setLevel(1);
                                records = messageStore.findMessages(searchParams);
                                showRecords(records);
                            }
                        });
                        break;
                    default:
                        break;
                }
                // Returning true marks the click as handled for every item, including unknown ids.
                return true;
            }
        });
        // The popup is shown through its private helper so that it can be placed at an offset
        try {
            Field mPopup = popup.getClass().getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            MenuPopupHelper popuphelper = (MenuPopupHelper) mPopup.get(popup);
            // Worked offset: x is a quarter of the row width, and with offsetFactor at 0, y is
            // minus half the row height, so a 400 x 120 px row gives show(100, -60).
            int x = view.getWidth() / 4;
            int y = offsetFactor * view.getHeight() - (view.getHeight() / 2);
            popuphelper.show(x, y);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on the back button: it opens DetailActivity and finishes this screen, so going
     * back does not return here.
     */
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == backButton) {
                Intent intent = new Intent(FavoriteActivity.this, DetailActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    private void findBackButton() {
        backButton = this.findViewById(R.id.detail_back_icon);
    }

    // 添加监听器----返回
    private void setBackListener() {
        backButton.setOnClickListener(new BackClickListener());
    }

    /**
     * Each call replaces the adapter with a new one over the given list, and the click listener
     * captures that same list, so a tapped position indexes the records on screen.
     */
    public void showRecords(final List<AppStats> records) {
        HistoryAdapter adapter = new HistoryAdapter(this, R.layout.message_fvorite_item, records);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                selectedRecord = records.get(position);
                showPopupMenu(FavoriteActivity.this, view);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.message_activity_favorite);
        listView = findViewById(R.id.list_view);
        SearchView search = findViewById(R.id.search);
        // Expands the search field at once so the user can type without tapping it first.
        search.onActionViewExpanded();
        // currentApp supplies the package name used as the keyword in every query in this class.
        currentApp = AppLockApplication.getInstance().getConfig();
        // 获得messageStore
        messageStore = NoticeDao.getInstance(this);
        findBackButton();
        setBackListener();
        activity = this;
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling;
                // filtering happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Empty text reloads the full list for the package; any other text is also set as
                // the query, which narrows the results.
                if (TextUtils.isEmpty(newText)) {
                    AppStats searchParams = new AppStats();
                    searchParams.setKeyword(currentApp.getPackageName());
                    searchParams.setLevel(1);
                    records = messageStore.findMessages(searchParams);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRecords(records);
                        }
                    });
                } else {
                    AppStats searchParams = new AppStats();
                    searchParams.setQuery(newText);
                    searchParams.setKeyword(currentApp.getPackageName());
                    searchParams.setLevel(1);
                    records = messageStore.findMessages(searchParams);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showRecords(records);
                        }
                    });
                }
                return false;
            }
        });

        // Initial load with no search text, the same query as the empty-text case of the listener.
        AppStats searchParams = new AppStats();
        searchParams.setKeyword(currentApp.getPackageName());
        searchParams.setLevel(1);
        records = messageStore.findMessages(searchParams);
        showRecords(records);
        ((Activity) activity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows an ad once the screen is built; the close callback does nothing.
                AdManager.getInstance().showAd(new AdManager.AdCallback() {
                    @Override
                    public void onAdClosed() {
                    }
                });
            }
        });
    }
}
