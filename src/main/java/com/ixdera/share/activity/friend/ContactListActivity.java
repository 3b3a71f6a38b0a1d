/*
 * Loads the phone's contacts asynchronously, normalises their numbers and sort keys, and shows
 * them with an alphabet bar inside a sliding menu layout. initViews starts a ContactQueryHandler
 * query. Its callback stores the cursor and runs ContactLoadTask, whose background step builds
 * Contact objects and closes the cursor. The task's success step then installs the adapter, or
 * finishes the activity when nothing was read. Each edit of the search field re-filters the
 * contacts and rebuilds the adapter. The friend-request callbacks only show toasts while the
 * activity is alive.
 */
package com.ixdera.share.activity.friend;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.Contact;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.friend.adapter.ContactsAdapter;
import com.ixdera.user.UserSession;
import com.ixdera.common.InfoPreference;
import com.ixdera.util.BackgroundJob;
import com.ixdera.util.PinyinUtil;
import com.ixdera.util.ToastUtils;
import com.ixdera.share.view.MenuHorizontalScrollView;
import com.ixdera.share.view.QuickAlphabeticBar;
import com.ixdera.share.view.ButtonPositionerImpl;
import com.unicom.vobao.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactListActivity extends FriendBaseActivity implements OnClickListener,
        ResponseListener {

    /**
     * Replaced as a whole list by readContacts at the end of loading, and read by filterContacts
     * on the UI thread.
     */
    public List contacts = new ArrayList();
    /**
     * Set by the query callback and closed by ContactLoadTask after readContacts has copied the
     * rows.
     */
    private Cursor cursor;
    private View rootView;
    private ContactsAdapter adapter;
    private List filtered;
    AutoCompleteTextView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chooose_contact_man_layout);
        initViews();
    }

    /**
     * 开始查询联系人
     */
    private void queryContacts() {
        Uri uri = Phone.CONTENT_URI;
        // readContacts reads these columns by index 1 to 5: name, number, sort key, contact id and
        // photo id. The order here must match those indices.
        String[] projection = new String[]{"_id", "display_name",
                "data1", "sort_key", "contact_id", "photo_id"};
        // The query runs off the main thread, and its rows arrive ordered by sort_key using the
        // device locale's collation.
        new ContactQueryHandler(getContentResolver()).startQuery(0, null,
                uri, projection, null, null,
                "sort_key COLLATE LOCALIZED asc");
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The page is inflated unattached and is handed to addMenuViews below. For that reason its
        // children are looked up through rootView, not the activity.
        rootView = LayoutInflater.from(this).inflate(R.layout.group_add_contact_page, null);
        TextView title = (TextView) rootView.findViewById(R.id.the_title_bar_text_id);
        rootView.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        title.setText("查看手机通讯录");
        MenuHorizontalScrollView menuScrollView = (MenuHorizontalScrollView) findViewById(R.id.mScrollView);
        ListView menuListView = (ListView) findViewById(R.id.menuList);
        Button menuButton = (Button) rootView.findViewById(R.id.menuBtn);
        searchView = (AutoCompleteTextView) rootView.findViewById(R.id.search_eidtview);
        searchView.addTextChangedListener(searchWatcher);
        ImageView clearView = (ImageView) rootView.findViewById(R.id.edit_del_view);
        clearView.setOnClickListener(clearClickListener);
        // The query starts before the menu views are added; its result is delivered later through
        // ContactQueryHandler.
        queryContacts();
        View shadowView = new View(this);
        shadowView.setBackgroundColor(Color.TRANSPARENT);
        // The transparent placeholder comes first and the contact page second; this array order is
        // what addMenuViews receives.
        View[] menuViews = new View[]{shadowView, rootView};
        menuScrollView.addMenuViews(menuViews, new ButtonPositionerImpl(menuButton), menuListView);
        menuScrollView.setMenuBtn(menuButton);
    }

    /**
     * 联系人查询回调操作
     */
    @SuppressLint("HandlerLeak")
    private class ContactQueryHandler extends AsyncQueryHandler {

        public ContactQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // AsyncQueryHandler calls back on the thread that created it, here the main thread.
            // The cursor may be null, which readContacts treats as no contacts.
            ContactListActivity.this.cursor = cursor;
            new ContactLoadTask().execute();
        }
    }

    /**
     * 搜索框点击事件监听
     */
    OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Clearing the text triggers afterTextChanged, which re-filters with an empty query
            // and so shows the full contact list again.
            searchView.setText("");
        }
    };

    /**
     * 过滤联系人信息
     */
    final void filterContacts() {
        // A fresh list collects the matches. An empty query instead makes filtered point at
        // contacts itself.
        filtered = new ArrayList();
        String searchName = searchView.getText().toString().trim();
        if (!searchName.equals("") && searchName != null && contacts != null && contacts.size() > 0) {
            // A contact matches when its name contains the query's letters in order, or else when
            // its sort key contains the query as a substring.
            for (int index = 0; index < contacts.size(); index++) {
                if (((Contact) contacts.get(index)).getName() != null
                        && matchesQuery(searchName, ((Contact) contacts.get(index)).getName())) {
                    filtered.add(contacts.get(index));
                } else if (((Contact) contacts.get(index)).getSortKey() != null
                        && ((Contact) contacts.get(index)).getSortKey().contains(searchName)) {
                    filtered.add(contacts.get(index));
                }
            }
        } else {
            filtered = contacts;
        }
        // When nothing matches, the previous adapter stays in place, so the list keeps showing the
        // last non-empty result.
        if (filtered != null && filtered.size() > 0) {
            // A new ContactsAdapter and alphabet-bar binding are created on every keystroke that
            // has matches.
            setupAdapter(filtered);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 搜索框的文本改变监听
     */
    public TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            filterContacts();
        }

    };

    /**
     * 发送好友请求成功
     */
    @Override
    public void onSuccess(int requestCode, ApiResult requestResult) {
        // isDestroyed is checked so that a late response after closing does not show a toast.
        if (!isDestroyed) {
            ToastUtils.showLongToast(context, "好友请求已发送,等待对方处理");
        }
    }

    @Override
    public void onFailure(int requestCode, int resultCode, String msg) {
        if (!isDestroyed) {
            ToastUtils.showShortToast(context, msg);
        }
    }

    /**
     * 联系人数据加载
     */
    class ContactLoadTask extends BackgroundJob {

        @Override
        public void doInBackground() {

            // Runs on the background thread, and contacts is only replaced once every row has been
            // read.
            readContacts();
            if (cursor != null) {
                cursor.close();
            }
        }

        @Override
        public void onSuccess() {
            // An empty or unreadable contact list shows a toast and closes the screen.
            if (contacts != null && contacts.size() > 0) {
                setupAdapter(contacts);
            } else {
                ToastUtils.showShortToast(context, "没有读取到联系人");
                finish();
            }
        }

        @Override
        public void onFailure() {
        }
    }

    /**
     * The parameter shadows the contacts field, so this method displays whichever list it is
     * given, full or filtered.
     */
    private void setupAdapter(List contacts) {
        QuickAlphabeticBar alphabeticBar = (QuickAlphabeticBar) rootView.findViewById(R.id.fast_scroller);
        adapter = new ContactsAdapter(this, contacts, alphabeticBar);
        ListView contactListView = (ListView) rootView.findViewById(R.id.acbuwa_list);
        contactListView.setAdapter(adapter);
        alphabeticBar.setListView(contactListView);
        alphabeticBar.init(this);
        // getHeight returns the laid-out height, which is 0 before the bar's first layout pass.
        alphabeticBar.setHight(alphabeticBar.getHeight());
        alphabeticBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.title_bar_back_btn_id:
                finish();
                break;
            default:
                break;
        }
    }

    /*
     * 读取联系人
     */
    private void readContacts() {
        // A null or empty cursor returns early and leaves contacts as it was, which is empty on
        // first load.
        if (cursor == null || cursor.getCount() <= 0) {
            return;
        }
        // Read into a list of its own, handed over whole, while the search may filter contacts.
        List loaded = new ArrayList();
        cursor.moveToFirst();
        String pinyinStr = "";
        for (int index = 0; index < cursor.getCount(); index++) {
            cursor.moveToPosition(index);
            String name = cursor.getString(1);
            String number = cursor.getString(2);
            String sortKey = cursor.getString(3);
            int contactId = cursor.getInt(4);
            Long photoId = cursor.getLong(5);
            Contact contactBean = new Contact();
            contactBean.setName(name);

            // For example, "+86 138 0013 8000" loses its spaces here and its "+86" below, and
            // becomes "13800138000".
            if (number.contains(" ")) {
                number = number.replaceAll(" ", "");
            }

            if (number.startsWith("+86")) {
                number = number.substring(3, number.length());
            }
            // A number still longer than 11 characters loses its first 5 characters when those
            // appear anywhere in the stored IP_PREFIX string. For example, "1234513800138000" with
            // "12345" stored becomes "13800138000".
            if (number.length() > 11) {
                String ipPrefixes = UserSession.getInstance(context).getString(InfoPreference.InfoKey.IP_PREFIX.name());
                if (!TextUtils.isEmpty(ipPrefixes)) {
                    if (ipPrefixes.indexOf(number.substring(0, 5)) != -1) {//存在，移除前缀
                        number = number.substring(5, number.length());
                    }
                }
            }
            contactBean.setPhone(number);
            // Expects a non-empty sort key; charAt(0) throws on an empty one, and a null number or
            // sort key throws earlier.
            char cSortKey = sortKey.charAt(0);
            // Sort keys starting with an ASCII letter are kept, and any other first character
            // files the contact under "#".
            if (((cSortKey >= 'A') && (cSortKey <= 'Z')) || ((cSortKey >= 'a') && (cSortKey <= 'z'))) {
                contactBean.setSortKey(sortKey);
            } else {
                contactBean.setSortKey("#");
            }
            contactBean.setPhotoId(photoId);
            contactBean.setContactId(contactId);
            try {
                // Re-decodes the name's default-charset bytes as UTF-8 before pinyin conversion.
                // If that throws, pinyinStr keeps the previous contact's value.
                pinyinStr = new String(name.getBytes(), "UTF8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            contactBean.setPinyin(PinyinUtil.toPinyin(pinyinStr).toLowerCase());
            loaded.add(contactBean);
        }
        // The finished list is swapped in with one assignment, so a filter running meanwhile sees
        // either the old list or the new one.
        contacts = loaded;
    }

    /**
     * 判断输入内容和原字符是否匹配
     */
    @SuppressLint("DefaultLocale")
    public static boolean matchesQuery(String query, String target) {

        // The query is lowercased but the target is not, so a query letter only matches target
        // letters of the same case after lowering.
        int currentIndex;
        query = query.toLowerCase();
        char[] arr = query.toCharArray();
        for (char c : arr) {
            currentIndex = target.indexOf(c);
            if (currentIndex >= 0) {
                // The target is cut at the matched character itself, not after it. With "aa"
                // against "a", both letters match the same "a" and the method returns true. With
                // "ab" against "xaby", 'a' cuts to "aby", 'b' is found, and the result is true.
                // With "ba" against "ab", 'b' cuts to "b", 'a' is missing, and the result is
                // false.
                target = target.substring(target.indexOf(c), target.length());
            } else {
                return false;
            }
        }
        return true;
    }
}
