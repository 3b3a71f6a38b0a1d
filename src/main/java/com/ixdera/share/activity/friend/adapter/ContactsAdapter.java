/*
 * Binds phone-book contacts to a list with alphabetical section headers and an add button on each
 * row. The constructor walks the list once, mapping each section key (the uppercase first letter
 * of the sort key, or "#") to the first row index that has it, and hands that map to the
 * QuickAlphabeticBar. Headers and index entries group correctly only when the list arrives ordered
 * by sort key, because getView compares each row with the row before it. The add button appears
 * only for numbers whose first three characters occur in a prefix string read from the session.
 */
package com.ixdera.share.activity.friend.adapter;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.Contact;
import com.ixdera.common.InfoPreference;
import com.ixdera.share.view.QuickAlphabeticBar;
import com.ixdera.user.UserSession;
import com.unicom.vobao.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class ContactsAdapter extends BaseAdapter {

    /**
     * Package-private because ContactAddListener reads it for the session lookup and for starting
     * activities.
     */
    Context context;
    //填充器
    private LayoutInflater inflater;
    //列表数据
    private List contacts;
    //当前界面的字母数据的索引map
    @SuppressWarnings("rawtypes")
    private HashMap alphaIndex;
    //集合数据
    private String[] sections;

    //联通手机号的前缀
    private String prefix;

    //构造函数
    public ContactsAdapter(Context context, List contacts, QuickAlphabeticBar bar) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.contacts = contacts;

        this.alphaIndex = new HashMap<Object, Integer>();
        this.sections = new String[this.contacts.size()];

        // Read once at construction, so a prefix stored later is not seen by this adapter.
        prefix = UserSession.getInstance(this.context).getString(InfoPreference.InfoKey.UNIC_PREFIX.name());
        // 记录每个首字母第一次出现的位置
        for (int i = 0; i < this.contacts.size(); ++i) {
            String currentStr = getSectionKey(((Contact) this.contacts.get(i)).getSortKey());

            if (!this.alphaIndex.containsKey(currentStr)) {
                this.alphaIndex.put(currentStr, Integer.valueOf(i));
            }
        }
        //取出所有首字母
        Set sectionLetters = this.alphaIndex.keySet();

        //首先将Set数据转化为LIST
        //list用来做排序
        ArrayList sectionList = new ArrayList(sectionLetters);
        //排序
        Collections.sort(sectionList);
        // The array is reallocated at the real section count. It holds the sorted keys, e.g. ["#",
        // "A", "B"], since "#" sorts before uppercase letters.
        this.sections = new String[sectionList.size()];
        //把LIST转化为数组
        sectionList.toArray(this.sections);
        //将字母数据的索引map集合传入QuickAlphabeticBar
        bar.setAlphaIndexer(this.alphaIndex);
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings({"deprecation", "unused"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // Recycled rows reuse their holder, so the findViewById lookups run only when a row is
        // first inflated.
        if (convertView == null) {
            //如果convertView为空,装载布局
            convertView = this.inflater.inflate(R.layout.group_contact_home_list_item, null);

            //初始化holder并且绑定到convertView
            holder = new ContactViewHolder();
            holder.photo = (ImageView) convertView.findViewById(R.id.qcb);
            holder.sectionView = (TextView) convertView.findViewById(R.id.alpha);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.addView = (TextView) convertView.findViewById(R.id.addView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        Contact item = (Contact) this.contacts.get(position);
        // 设置标题和内容
        if (null != item) {
            String title = item.getName();
            String describe = item.getNumber();
            holder.nameView.setText(title);
            holder.numberView.setText(describe);
            // A photo id of 0 gets the default drawable. Otherwise the photo is read through the
            // contact's URI, built from the contact id rather than the photo id.
            if (0 == item.getPhotoId()){
                holder.photo.setImageResource(R.drawable.user_default);
            }else{
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,item.getContactId());
                InputStream input = ContactsContract.Contacts
                        .openContactPhotoInputStream(context.getContentResolver(),uri);
                Bitmap bm = BitmapFactory.decodeStream(input);
                holder.photo.setImageBitmap(bm);
                // The stream is closed once it has been decoded; a failure while closing is only
                // printed and does not stop the bind.
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String sectionName = getSectionKey(item.getSortKey());
            // Row 0 is compared with " ", which getSectionKey never returns, so the first row
            // always shows its header.
            String previousSection = (position - 1) >= 0 ? getSectionKey(((Contact) this.contacts.get(position - 1)).getSortKey()) : " ";
            //判断如果不是同一个字母数据则放在最上面显示
            if (!previousSection.equals(sectionName)) {
                // Visibility is set on both branches because a recycled row may carry the other
                // state from its previous position.
                holder.sectionView.setVisibility(View.VISIBLE);
                holder.sectionView.setText(sectionName);
            } else {
                holder.sectionView.setVisibility(View.GONE);
            }
        }

        String mobile = item.getNumber();
        // Example: with a prefix of "130,131,132", "13112345678" yields "131", which is found, so
        // the button shows, while "18612345678" hides it. An empty prefix shows the button for
        // every number of 11 or more characters, and shorter numbers never show it. The match is a
        // substring search on the raw number.
        if (mobile.length() >= 11) {
            String mobilePrefix = mobile.substring(0, 3);
            if (!TextUtils.isEmpty(prefix)) {
                if (prefix.indexOf(mobilePrefix) != -1) {
                    holder.addView.setVisibility(View.VISIBLE);
                } else {
                    holder.addView.setVisibility(View.GONE);
                }
            } else {
                holder.addView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.addView.setVisibility(View.GONE);
        }
        // A new listener on each bind ties the button to the item now shown, since recycled rows
        // change item.
        holder.addView.setOnClickListener(new ContactAddListener(this, item));
        return convertView;
    }

    /**
     * 获得字段第一个字母大写，不是字母时返回#
     */
    @SuppressLint("DefaultLocale")
    private String getSectionKey(String name) {
        if (name == null) {
            return "#";
        }
        if (name.trim().length() == 0) {
            return "#";
        }
        // Only the first non-blank character counts, and only ASCII letters become sections, so
        // "Émile" and "张" both map to "#" while "bob" maps to "B".
        char first = name.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(String.valueOf(first)).matches()) {
            return String.valueOf(first).toUpperCase();
        } else {
            return "#";
        }
    }

    /**
     * 每个item的item对象
     */
    private static class ContactViewHolder {
        ImageView photo;
        TextView sectionView;
        TextView nameView;
        TextView numberView;
        TextView addView;
    }
}
