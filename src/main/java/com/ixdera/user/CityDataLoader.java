/*
 * Reads a JSON array of cities from an app asset and turns it into parallel name and id arrays for
 * selection lists. The constructor parses the asset once, getInstance hands out the one shared
 * instance, and reset drops it so the next getInstance reads the asset again. buildCityList fills
 * the city arrays, and selectCity or buildRegionList fills the region arrays for one city id. The
 * getters return these arrays, which stay null until the matching build call succeeds. Each list
 * puts a placeholder with id 0 at index 0, so list index i holds JSON element i-1.
 */
package com.ixdera.user;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据加载单例
 *
 */
public class CityDataLoader {

    /**
     * Parsed asset, or null when reading or parsing failed; both build methods check it before
     * use.
     */
    private JSONArray cities;
    /**
     * The name and id arrays are parallel: index i of a names array belongs to index i of the
     * matching ids array.
     */
    private String[] cityNames;
    private int[] cityIds;
    private String[] regionNames;
    private int[] regionIds;
    private static CityDataLoader instance;

    private CityDataLoader(Context context) {
        cities = loadCities(context);

    }

    /**
     * Only the context from the first call is used to load data; later calls return the cached
     * instance and ignore their context.
     */
    public static CityDataLoader getInstance(Context context) {
        if (instance == null) {
            instance = new CityDataLoader(context);
        }
        return instance;
    }

    /**
     * Joins the asset's lines with no separator between them, then parses the result as a JSON
     * array; on an IO or JSON failure it prints the stack trace and returns null.
     */
    public JSONArray loadCities(Context context) {
        JSONArray list = null;
        InputStream is = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open("jsonPCData_city.js");
            streamReader = new InputStreamReader(is);
            reader = new BufferedReader(streamReader);
            StringBuffer s = new StringBuffer();

            String buffer;
            while ((buffer = reader.readLine()) != null) {
                s.append(buffer);
            }
            list = new JSONArray(s.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (streamReader != null) {
                    streamReader.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    // 城市列表
    public void buildCityList() {
        try {
            if (cities != null) {
                // One extra slot for the placeholder: 3 cities give arrays of length 4, with
                // "选择城市"/0 at index 0 and JSON element 0 at index 1.
                int len = this.cities.length() + 1;
                cityNames = new String[len];
                cityIds = new int[len];
                for (int i = 0; i < len; i++) {
                    if (i == 0) {
                        cityNames[0] = "选择城市";
                        cityIds[0] = 0;
                        continue;

                    }
                    JSONObject obj = this.cities.getJSONObject(i - 1);
                    cityNames[i] = obj.getString("cname");
                    cityIds[i] = obj.getInt("cid");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 区域列表
    public void buildRegionList(int select) {
        // If no city has the given cid, the region arrays keep the previous selection's values or
        // stay null.
        if (cities != null) {
            try {
                int len = cities.length();
                for (int i = 0; i < len; i++) {
                    JSONObject obj = cities.getJSONObject(i);
                    // The first city whose cid matches is used and the loop then stops.
                    if (select == obj.getInt("cid")) {
                        // 根据cid查找regions数组
                        JSONArray rs = obj.getJSONArray("regions");
                        if (rs != null) {
                            // Same placeholder layout as the city list: 2 regions give length 3,
                            // with "选择区县"/0 first.
                            int size = rs.length() + 1;
                            this.regionNames = new String[size];
                            this.regionIds = new int[size];
                            for (int j = 0; j < size; j++) {
                                if (j == 0) {
                                    this.regionNames[j] = "选择区县";
                                    this.regionIds[j] = 0;
                                    continue;
                                }
                                JSONObject r = rs.getJSONObject(j - 1);
                                this.regionNames[j] = r.getString("rname");
                                this.regionIds[j] = r.getInt("rid");
                            }
                        }
                        // 已处理完数组！
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 选中地市，加载它的区县列表
    public void selectCity(int cid) {
        buildRegionList(cid);
    }

    /**
     * The next getInstance builds a fresh loader and reads the asset again; the old instance's
     * arrays are not cleared.
     */
    public static void reset() {
        instance = null;
    }

    public String[] getCityNames() {
        return cityNames;
    }

    public int[] getCityIds() {
        return cityIds;
    }

    public String[] getRegionNames() {
        return regionNames;
    }

    public int[] getRegionIds() {
        return regionIds;
    }

    /**
     * Returns the same array as getRegionNames; the county and region getters share fields.
     */
    public String[] getCountyNames() {
        return regionNames;
    }

    public int[] getCountyIds() {
        return regionIds;
    }

}
