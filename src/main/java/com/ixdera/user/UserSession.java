/*
 * Keeps one process-wide session object that holds a few values in memory and stores most user
 * data through InfoPreference, with MsgPreference holding per-type message flags. Each storage
 * call creates a new preference object from the context last passed to getInstance. The phone
 * number, score, message count and xCode getters cache their value in a field and read storage
 * again only while that field is null or not positive; the other getters read storage on every
 * call. logout finishes the recorded activities, clears the image memory cache, drops the shared
 * instance, stops ShareSDK, destroys downloads and marks this object logged out. clearCache and
 * removeAccounts are separate wipes of stored data and third-party accounts.
 */
package com.ixdera.user;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.ixdera.api2.model.UserProfile;
import com.ixdera.common.FlowPreference;
import com.ixdera.common.InfoPreference;
import com.ixdera.common.LocalPreference;
import com.ixdera.common.MsgPreference;
import com.ixdera.download.DownloadManager;
import com.ixdera.util.FileUtils;
import com.ixdera.util.StorageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 用户登录信息存储
public class UserSession {

    /**
     * Kept in memory only, so it is null until setUserProfile and is lost when the shared instance
     * is replaced.
     */
    private UserProfile userProfile;
    private static UserSession instance;
    private String phoneNumber;

    private Context context;
    /**
     * Memory only; an instance newly created by getInstance starts as false.
     */
    private boolean loggedIn;
    // 消息数量
    private int msgCount;
    private int pCode;
    private int xCode;
    /**
     * Raw list of Activity objects added through addActivity; logout casts it back to
     * List<Activity> to finish each one.
     */
    public List activities;
    // 积分数量
    private int scoreCount;
    private int level;

    private UserSession() {
    }

    /**
     * The context is replaced on every call, so all later storage access uses the most recent
     * caller's context.
     */
    public static UserSession getInstance(Context context) {
        if (instance == null) {
            instance = new UserSession();
        }
        instance.context = context;
        return instance;
    }

    /**
     * 添加activity到集合中
     */
    public void addActivity(Activity a) {
        // Created lazily because logout sets the list back to null.
        if (activities == null) {
            activities = new ArrayList();
        }
        activities.add(a);
    }

    /**
     * 用户退出时的一些释放操作
     */
    public void logout() {

        // 关闭已记录的页面
        if (activities != null) {
            // Every recorded activity is finished, then the list is cleared and nulled so the next
            // addActivity starts a fresh one.
            for (Activity activity : (List<Activity>) activities) {
                activity.finish();
            }
            activities.clear();
            activities = null;
        }
        // 清空图片内存缓存
        ImageLoader.getInstance().clearMemoryCache();

        // Only the static reference is cleared; the calls below still run on this object and use
        // its context field.
        clearInstance();
        ShareSDK.stopSDK(context);
        // 结束后台下载
        DownloadManager.getInstance(context).destroy();

        // Sets the flag on this detached object; the next getInstance returns a new instance whose
        // flag is false by default.
        setLogin(false);
    }

    /**
     * 获取用户手机号
     *
     * @return
     */
    public String getPhoneNumber() {
        // Storage is read only while the field is null; after that the cached number is returned.
        if (phoneNumber == null) {
            phoneNumber = new InfoPreference(context).getString(
                    InfoPreference.InfoKey.LOGIN_PHONE_NUMBER);
        }
        return phoneNumber;
    }

    public void setMobile(String phoneNumber) {
        // Empty values and values equal to the cached one are skipped, so the same number is not
        // written twice.
        if (!TextUtils.isEmpty(phoneNumber)
                && !phoneNumber.equals(this.phoneNumber)) {
            this.phoneNumber = phoneNumber;
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putString(InfoPreference.InfoKey.LOGIN_PHONE_NUMBER,
                    this.phoneNumber);
        }

    }

    /**
     * 获取登录凭证密钥
     *
     * @return
     */
    public String getSecret() {
        // Read from storage on every call, never cached.
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getString(InfoPreference.InfoKey.LOGIN_SECRET);
    }

    public void setSecret(String secret) {
        if (!TextUtils.isEmpty(secret)) {
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putString(InfoPreference.InfoKey.LOGIN_SECRET, secret);
        }
    }

    /**
     * 获取用户积分
     *
     * @return
     */
    public int getScore() {
        // A cached value of zero or less triggers a read, so a stored score of 0 is read again on
        // every call.
        if (scoreCount <= 0) {
            InfoPreference infoPreference = new InfoPreference(context);
            scoreCount = infoPreference.getInt(
                    InfoPreference.InfoKey.USER_SCORE_COUNT.name(), 0);
        }
        return scoreCount;
    }

    /***
     * 在已有积分上-+上相应积分
     */
    public void addScore(int increment) {
        // Adds to the stored score, not the cached field, so a stale cache cannot feed into the
        // sum.
        InfoPreference infoPreference = new InfoPreference(context);
        int score = infoPreference.getInt(
                InfoPreference.InfoKey.USER_SCORE_COUNT.name(), 0);
        if (increment != 0) {
            score = score + increment;
            // Clamped at zero: stored 5 with increment -8 saves 0.
            if (score <= 0) {
                score = 0;
            }
            infoPreference.putInt(
                    InfoPreference.InfoKey.USER_SCORE_COUNT.name(), score);
        }
        // With a zero increment nothing is written; the cache is just synced to the stored value.
        scoreCount = score;
    }

    /**
     * No clamp here, unlike addScore; a negative value is stored as given and makes getScore read
     * storage again.
     */
    public void setScore(int score) {
        InfoPreference infoPreference = new InfoPreference(context);
        infoPreference.putInt(InfoPreference.InfoKey.USER_SCORE_COUNT.name(), score);
        scoreCount = score;
    }

    /**
     * 获取消息数量
     *
     * @return
     */
    public int getMsgCount() {
        // Same caching rule as getScore: a count of 0 is read from storage on every call.
        if (msgCount <= 0) {
            InfoPreference infoPreference = new InfoPreference(context);
            msgCount = infoPreference.getInt(
                    InfoPreference.InfoKey.USER_MSG_COUNT.name(), 0);
        }
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        InfoPreference infoPreference = new InfoPreference(context);
        infoPreference.putInt(InfoPreference.InfoKey.USER_MSG_COUNT.name(), msgCount);
        this.msgCount = msgCount;
    }

    /**
     * 获取系统消息数量
     *
     * @return
     */
    public int getSysMsgCount() {
        // Read from storage every time; updateSysMsg changes this value without touching a cached
        // field.
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getInt(
                InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(), 0);
    }

    /**
     * 更新某类系统消息的状态，type 为0代表全部已读
     *
     * @param type
     * @param unread 系统消息数量的增减值
     */
    public void updateSysMsg(int type, int unread) {

        // For a nonzero type, the total changes by unread and the type's flag is set to 0 when
        // unread > 0, otherwise to 1. Example: type 3, unread 2 adds 2 and stores "3"=0; type 3,
        // unread -1 subtracts 1 and stores "3"=1; unread 0 leaves the total unchanged and stores
        // 1.
        MsgPreference msgPreference = new MsgPreference(context);
        InfoPreference infoPreference = new InfoPreference(context);
        if (type != 0) {
            int temp = unread;
            unread = 1;
            if (temp > 0) {
                unread = 0;
            }
            if (temp != 0) {
                int num = infoPreference.getInt(
                        InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(), 0);
                // Not clamped, so enough negative updates can leave the stored total below zero.
                num = num + temp;
                infoPreference.putInt(
                        InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(), num);
            }
            // The flag key is the type's decimal string, for example "3".
            msgPreference.putInt(String.valueOf(type), unread);
        } else {
            // 归0
            infoPreference.putInt(InfoPreference.InfoKey.USER_SYS_MSG_COUNT.name(),
                    0);
            // 所有的msg标记已阅读！
            msgPreference.clear();
        }
    }

    public void setPCode(int pcode) {
        // Stores only positive values that differ from the cached field.
        if (pcode > 0 && this.pCode != pcode) {
            this.pCode = pcode;
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference
                    .putInt(InfoPreference.InfoKey.USER_PCODE.name(), pcode);
        }
    }

    public int getXCode() {
        // Cached while positive; a stored 0 is read again on every call.
        if (xCode <= 0) {
            InfoPreference infoPreference = new InfoPreference(context);
            xCode = infoPreference.getInt(
                    InfoPreference.InfoKey.USER_XCODE.name(), 0);
        }
        return xCode;
    }

    public void setXCode(int xcode) {
        // Accepts zero, unlike setPCode; a value equal to the cache is not written.
        if (xcode >= 0 && this.xCode != xcode) {
            this.xCode = xcode;
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putInt(InfoPreference.InfoKey.USER_XCODE.name(), xcode);
        }
    }

    /**
     * 释放引用实例
     */
    public void clearInstance() {
        // Callers that already hold this object keep using it; only the next getInstance creates a
        // new one.
        instance = null;
    }

    public String getInviteCode() {
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getString(InfoPreference.InfoKey.INVITE_CODE.name());
    }

    public void setInviteCode(String inviteCode) {
        // Like the other string setters, this ignores empty input, so a stored value cannot be
        // erased through it.
        if (!TextUtils.isEmpty(inviteCode)) {
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putString(InfoPreference.InfoKey.INVITE_CODE.name(),
                    inviteCode);
        }
    }

    public String getNickName() {
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getString(InfoPreference.InfoKey.NICK_NAME.name());
    }

    public void setNickName(String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putString(InfoPreference.InfoKey.NICK_NAME.name(), nickName);
        }
    }

    public String getIconPath() {
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getString(InfoPreference.InfoKey.ICON_PATH.name());
    }

    public void setIconPath(String iconPath) {
        if (!TextUtils.isEmpty(iconPath)) {
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putString(InfoPreference.InfoKey.ICON_PATH.name(), iconPath);
        }
    }

    public String getAccessToken() {
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getString(InfoPreference.InfoKey.ACCESS_TOKEN.name());
    }

    public void setAccessToken(String accessToken) {
        if (!TextUtils.isEmpty(accessToken)) {
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putString(InfoPreference.InfoKey.ACCESS_TOKEN.name(),
                    accessToken);
        }
    }

    public String getSysDate() {
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getString(InfoPreference.InfoKey.SYS_DATE.name());
    }

    public void setSysDate(String sysDate) {
        if (!TextUtils.isEmpty(sysDate)) {
            InfoPreference infoPreference = new InfoPreference(context);
            infoPreference.putString(InfoPreference.InfoKey.SYS_DATE.name(), sysDate);
        }
    }

    public void setFlowRemindThreshold(int value) {
        InfoPreference infoPreference = new InfoPreference(context);
        // Stored as given, with no range check.
        infoPreference.putInt(InfoPreference.InfoKey.THRESHOLD_VALUE.name(), value);
    }

    /**
     * 使用公共信息存储添加其他信息
     *
     * @param key
     * @param value
     */
    public void putString(String key, String value) {
        // Shares the InfoPreference key space with the InfoKey names used above, so a key equal to
        // one of those names overwrites that value.
        InfoPreference infoPreference = new InfoPreference(context);
        infoPreference.putString(key, value);
    }

    public String getString(String key) {
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getString(key);
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        // 清除流量信息缓存
        new FlowPreference(context).clear();
        // 清除普通信息缓存
        new InfoPreference(context).clear();
        // 清除本地缓存
        new LocalPreference(context).clear();
        // 通知信息
        new MsgPreference(context).clear();
        // 清除下载文件夹
        String filePath = StorageUtils.getStoragePath(context)
                + "LLFB/apk/";
        // Deletes the download folder under the storage path only when it exists. The in-memory
        // fields (phone number, score, message count, xCode) keep their values after this wipe
        // until the instance is replaced.
        File dir = new File(filePath);
        if (dir.exists()) {
            FileUtils.delete(dir);
        }
    }

    public void removeAccounts() {
        try {
            // Removes the account of each platform that reports itself valid; any exception stops
            // the remaining platforms and is printed.
            Platform[] platforms = ShareSDK.getPlatformList(context);
            for (Platform platform : platforms) {
                if (platform.isValid()) {
                    platform.removeAccount();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLogin(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * 会员等级名称，用户资料未加载时为空
     */
    public String getLevelName() {
        // Returns "" instead of null when the profile or its VIP info is missing.
        if (userProfile == null || userProfile.getVipInfo() == null) {
            return "";
        }
        return userProfile.getVipInfo().getLevelName();
    }

    // 邀请好友一次奖励的积分数
    public void setInvitationScore(int invitationScore) {
        this.level = invitationScore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFriendTradeScore() {
        InfoPreference infoPreference = new InfoPreference(context);
        // Read straight from storage with a default of 0; no field caches it.
        return infoPreference.getInt(InfoPreference.InfoKey.FRIEND_TRADE_SCORE.name(), 0);

    }

    public void setFriendTradeScore(int friendTradeScore) {
        InfoPreference infoPreference = new InfoPreference(context);
        infoPreference.putInt(InfoPreference.InfoKey.FRIEND_TRADE_SCORE.name(), friendTradeScore);
    }

    public int getFriendTradeNum() {
        InfoPreference infoPreference = new InfoPreference(context);
        return infoPreference.getInt(InfoPreference.InfoKey.FRIEND_TRADE_NUM.name(), 0);
    }

    /**
     * Written straight to storage as given, without a check or cache.
     */
    public void setFriendTradeNum(int friendTradeNum) {
        InfoPreference infoPreference = new InfoPreference(context);
        infoPreference.putInt(InfoPreference.InfoKey.FRIEND_TRADE_NUM.name(), friendTradeNum);
    }
}
