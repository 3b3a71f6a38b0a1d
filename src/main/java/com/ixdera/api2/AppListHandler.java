/*
 * Turns a successful API response into an ApiResult for one of several app-list screens, choosing
 * the parser by the request code fixed at construction. onResponse is the entry point. A zero
 * response code sends the data string to one parser, and the result goes to the listener's
 * onSuccess with the same request code. Any other code goes straight to onFailure with the
 * server's code and message. Every parser reads the JSON strictly, so a missing or mistyped field
 * throws JSONException, which onResponse turns into onCodeError(10000) instead of a partial
 * result. Item parsing for the ad-and-app page, the plain app list and the nested appInfo page is
 * shared through parseApp.
 */
package com.ixdera.api2;

import android.content.Context;
import android.text.TextUtils;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.AdInfo;
import com.ixdera.api2.model.AdItem;
import com.ixdera.api2.entity.AppData;
import com.ixdera.data.entity.AppItem;
import com.ixdera.api3.ApiResponse;
import com.ixdera.api3.ApiResult;
import com.ixdera.api3.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Comment (列表的信息获取)
 * 
 */

public class AppListHandler extends BaseRequest
{
    /**
     * Selects the parser in onResponse and is echoed back in every listener callback, so the
     * caller can tell which request answered.
     */
    private int             requestCode;

    /**
     * Receives one onSuccess or onFailure call for each response passed to onResponse.
     */
    private ResponseListener listener;

    public AppListHandler(Context context, int requestCode, ResponseListener listener)
    {
        super(context);
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onResponse(ApiResponse response)
    {
        // Zero is the only code treated as success, and the data string is parsed only then.
        if (response.getCode() == 0)
        {
            try
            {
                ApiResult apiResult = null;
                // Codes 1 and 2 share a parser, while 3, 4 and 6 each have their own. Every other
                // code, including 5 and negative values, falls through to parseAppPage. For
                // example, requestCode 6 reads paging numbers from a nested appInfo object, while
                // 5 expects them at the top level.
                if (requestCode == 1 || requestCode == 2)
                {
                    apiResult = parseAdsAndAppPage(response.getData());
                }
                else if (requestCode == 3)
                {
                    apiResult = parseAppList(response.getData());
                }
                else if (requestCode == 4)
                {
                    apiResult = parseAppDetail(response.getData());
                }
                else if (requestCode == 6)
                {
                    apiResult = toEntity(response.getData());
                }
                else
                {
                    apiResult = parseAppPage(response.getData());
                }
                // Reached only when parsing finished without a JSONException, so a half-built
                // result is never delivered from this path.
                this.listener.onSuccess(this.requestCode, apiResult);

            } catch (JSONException e)
            {
                e.printStackTrace();
                // Parse failures go out through the same failure callback as server errors, with
                // the fixed code 10000 in place of a server code.
                onCodeError(10000);
            }
        }
        else
        {
            // The server's own code and message are passed on unchanged.
            this.listener.onFailure(this.requestCode, response.getCode(), response.getMessage());
        }
    }

    /**
     * Handles request code 6 by reading the paging numbers and the elements array from the nested
     * appInfo object. The parsed apps go into the result's data list, not into an AppData. Empty
     * or null input returns an ApiResult on which nothing has been set. Items are parsed without
     * the status filter, so every element appears in the list.
     */
    private ApiResult toEntity(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonData))
        {
            return apiResult;
        }

        JSONObject object = new JSONObject(jsonData);
        JSONObject jsonObject = object.getJSONObject("appInfo");
        apiResult.setPageNo(jsonObject.getInt("pageNo"));
        apiResult.setPageSize(jsonObject.getInt("pageSize"));
        apiResult.setTotalCount(jsonObject.getInt("totalCount"));
        apiResult.setTotalPages(jsonObject.getInt("totalPages"));
        JSONArray appArray = jsonObject.getJSONArray("elements");
        if (appArray != null)
        {
            int length = appArray.length();
            // An empty elements array means setDataList is never called, rather than being called
            // with an empty list.
            if (length > 0)
            {
                List<AppItem> appList = new ArrayList<AppItem>();
                for (int i = 0; i < length; i++)
                {
                    JSONObject appJson = appArray.getJSONObject(i);
                    appList.add(parseApp(appJson, false));
                }

                apiResult.setDataList(appList);
            }
        }
        return apiResult;
    }

    /**
     * Handles request codes 1 and 2. It builds an AppData holding an optional ad block and the
     * apps from appInfo, stores it with setData, and copies appInfo's paging numbers onto the
     * result itself. The adInfo key must exist, though its value may be empty. The appInfo object
     * and its elements array are required.
     */
    private ApiResult parseAdsAndAppPage(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (!TextUtils.isEmpty(jsonData))
        {
            JSONObject object = new JSONObject(jsonData);
            AppData appData = new AppData();
            // The value is read as text and then parsed again as an object. An empty string skips
            // the ad block, so the AppData gets no AdInfo.
            String adInfo = object.getString("adInfo");
            if (!TextUtils.isEmpty(adInfo))
            {
                JSONObject adJson = new JSONObject(adInfo);

                AdInfo ai = new AdInfo();
                ai.setConfId(adJson.getString("confId"));
                ai.setPlaceType(adJson.getInt("placeType"));
                ai.setToken(adJson.getString("token"));
                // The ad list is also read as text and reparsed as an array. When it is empty or
                // has no entries, the AdInfo is still attached but its ad list is never set.
                String imageList = adJson.getString("adInfoList");
                if (!TextUtils.isEmpty(imageList))
                {
                    JSONArray imageArray = new JSONArray(imageList);
                    if (imageArray != null)
                    {
                        int length = imageArray.length();
                        if (length > 0)
                        {
                            List<AdItem> adList = new ArrayList<AdItem>();
                            for (int i = 0; i < length; i++)
                            {
                                // Each ad must carry all seven fields, and one missing key aborts
                                // the whole response with a JSONException.
                                JSONObject imageJson = imageArray.getJSONObject(i);
                                AdItem ad = new AdItem();
                                ad.setClientRedirect(imageJson.getInt("clientRedirect"));
                                ad.setId(imageJson.getInt("id"));
                                ad.setImage(imageJson.getString("image"));
                                ad.setObjId(imageJson.getInt("objId"));
                                ad.setOpenType(imageJson.getInt("openType"));
                                ad.setTitle(imageJson.getString("title"));
                                ad.setUrl(imageJson.getString("url"));
                                adList.add(ad);
                            }

                            ai.setAdList(adList);
                        }
                    }
                }
                appData.setAdInfo(ai);
            }

            // Paging numbers go on the ApiResult while the app list goes inside the AppData,
            // unlike toEntity, which uses the data list.
            JSONObject jsonObject = object.getJSONObject("appInfo");
            apiResult.setPageNo(jsonObject.getInt("pageNo"));
            apiResult.setPageSize(jsonObject.getInt("pageSize"));
            apiResult.setTotalCount(jsonObject.getInt("totalCount"));
            apiResult.setTotalPages(jsonObject.getInt("totalPages"));

            JSONArray appArray = jsonObject.getJSONArray("elements");
            if (appArray != null)
            {
                int length = appArray.length();
                if (length > 0)
                {
                    List<AppItem> appList = new ArrayList<AppItem>();
                    for (int i = 0; i < length; i++)
                    {
                        JSONObject appJson = appArray.getJSONObject(i);
                        appList.add(parseApp(appJson, false));
                    }

                    appData.setAppList(appList);
                }
            }
            // The AppData is attached even when it holds neither ads nor apps.
            apiResult.setData(appData);
        }
        return apiResult;
    }

    /**
     * Handles request code 3 by reading the top-level appList array with the status check on, so
     * only entries whose status is 6 are kept. For example, three entries with statuses 6, 2 and 6
     * give a list of two. If no entry passes, the AppData still gets an empty list, whereas an
     * empty array leaves the list unset. No paging numbers are read here.
     */
    private ApiResult parseAppList(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (!TextUtils.isEmpty(jsonData))
        {
            JSONObject object = new JSONObject(jsonData);
            AppData appData = new AppData();

            JSONArray appArray = object.getJSONArray("appList");
            if (appArray != null)
            {
                int length = appArray.length();
                if (length > 0)
                {
                    List<AppItem> appList = new ArrayList<AppItem>();
                    for (int i = 0; i < length; i++)
                    {
                        JSONObject appJson = appArray.getJSONObject(i);
                        AppItem appItem = parseApp(appJson, true);
                        // parseApp returns null for filtered entries, and this check is what drops
                        // them.
                        if (appItem != null)
                        {
                            appList.add(appItem);
                        }
                    }

                    appData.setAppList(appList);
                }

            }
            apiResult.setData(appData);
        }
        return apiResult;
    }

    /**
     * Handles request code 4 by mapping one top-level object to a single AppItem stored with
     * setData. It reads fields that parseApp does not, such as author, imgPath, present,
     * uploadTime and versionName, but it does not read shortDesc. Every listed key is required.
     */
    private ApiResult parseAppDetail(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (!TextUtils.isEmpty(jsonData))
        {
            JSONObject object = new JSONObject(jsonData);

            AppItem appItem = new AppItem();
            appItem.setId(object.getInt("id"));
            appItem.setAppName(object.getString("appName"));
            appItem.setAuthor(object.getString("author"));
            appItem.setAppSize(object.getInt("appSize"));
            appItem.setApkPath(object.getString("apkPath"));
            appItem.setDownCount(object.getInt("downCount"));
            appItem.setIconPath(object.getString("iconPath"));
            appItem.setImgPath(object.getString("imgPath"));
            appItem.setPkgName(object.getString("pkgName"));
            appItem.setPresent(object.getString("present"));
            appItem.setUploadTime(object.getString("uploadTime"));
            appItem.setVersionName(object.getString("versionName"));
            appItem.setScore(object.getInt("score"));
            appItem.setStatus(object.getInt("status"));

            appItem.setProcessTime(object.getInt("processTime"));
            appItem.setProcessName(object.getString("processName"));
            appItem.setRunTime(object.getInt("runTime"));
            appItem.setSourceFlag(object.getInt("sourceFlag"));
            apiResult.setData(appItem);
        }
        return apiResult;
    }

    /**
     * Handles every request code without its own branch, with paging numbers and elements at the
     * top level. Each element becomes a lighter AppItem with nine fields, so size, download path,
     * download count, short description and source flag are never set.
     */
    private ApiResult parseAppPage(String jsonData) throws JSONException
    {
        ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonData))
        {
            return apiResult;
        }

        JSONObject jsonObject = new JSONObject(jsonData);
        apiResult.setPageNo(jsonObject.getInt("pageNo"));
        apiResult.setPageSize(jsonObject.getInt("pageSize"));
        apiResult.setTotalCount(jsonObject.getInt("totalCount"));
        apiResult.setTotalPages(jsonObject.getInt("totalPages"));
        // The elements value is read as text and reparsed. An empty string leaves the data list
        // unset, while the paging numbers already read are kept.
        String elementsInfo = jsonObject.getString("elements");
        if (!TextUtils.isEmpty(elementsInfo))
        {
            JSONArray elements = new JSONArray(elementsInfo);
            if (elements != null)
            {
                int length = elements.length();
                if (length > 0)
                {
                    List<AppItem> appList = new ArrayList<AppItem>();
                    for (int i = 0; i < length; ++i)
                    {
                        JSONObject jsonObj = elements.getJSONObject(i);
                        AppItem appItem = new AppItem();
                        appItem.setId(jsonObj.getInt("id"));
                        appItem.setAppName(jsonObj.getString("appName"));
                        appItem.setPkgName(jsonObj.getString("pkgName"));
                        appItem.setIconPath(jsonObj.getString("iconPath"));
                        appItem.setScore(jsonObj.getInt("score"));
                        appItem.setStatus(jsonObj.getInt("status"));
                        appItem.setProcessTime(jsonObj.getInt("processTime"));
                        appItem.setProcessName(jsonObj.getString("processName"));
                        appItem.setRunTime(jsonObj.getInt("runTime"));
                        appList.add(appItem);
                    }

                    apiResult.setDataList(appList);
                }
            }
        }

        return apiResult;
    }

    // With needCheckStatus set, only apps whose status is 6 are parsed; others yield null.
    private AppItem parseApp(JSONObject appJson, boolean needCheckStatus) throws JSONException
    {
        // Status is read before the check, so even an entry that will be skipped must have an
        // integer status, or the whole response fails.
        AppItem appItem = null;
        int status = appJson.getInt("status");
        if (!needCheckStatus || status == 6)
        {
            appItem = new AppItem();
            appItem.setId(appJson.getInt("id"));
            appItem.setAppName(appJson.getString("appName"));
            appItem.setAppSize(appJson.getInt("appSize"));
            appItem.setApkPath(appJson.getString("apkPath"));
            appItem.setDownCount(appJson.getInt("downCount"));
            appItem.setIconPath(appJson.getString("iconPath"));
            appItem.setPkgName(appJson.getString("pkgName"));
            appItem.setScore(appJson.getInt("score"));
            // The status read above is stored instead of being read a second time.
            appItem.setStatus(status);
            appItem.setShortDesc(appJson.getString("shortDesc"));
            appItem.setProcessTime(appJson.getInt("processTime"));
            appItem.setProcessName(appJson.getString("processName"));
            appItem.setRunTime(appJson.getInt("runTime"));
            appItem.setSourceFlag(appJson.getInt("sourceFlag"));
        }

        return appItem;
    }

    @Override
    public void onCodeError(int errorCode)
    {
        // Also called from the catch block in onResponse. The message comes from getErrorMessage
        // for the given code.
        this.listener.onFailure(this.requestCode, errorCode, getErrorMessage(errorCode));
    }
}
