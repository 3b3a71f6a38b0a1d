/*
 * Builds, once per process, a province list from the shared city data and, on request, the city
 * list of one province, for the province and city wheels. getCityPosition both picks the province
 * and rebuilds the city arrays, so getCities and getCityIds are null until it has run and
 * afterwards always describe the province of its last call.
 */
package com.ixdera.user;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 省市数据单例：省份列表与选中省份的地市列表，供省市滚轮使用
 * 数据与CityDataLoader同为jsonPCData_city.js，每个地市带有所属省份的pid和pname
 */
public class AreaDataManager {

    private JSONArray areas;
    private String[] provinces;
    private int[] provinceIds;
    private String[] cities;
    private int[] cityIds;
    private static AreaDataManager instance;

    private AreaDataManager(Context context) {
        // The context is used only here; later getInstance calls with other contexts get the same
        // data.
        areas = CityDataLoader.getInstance(context).loadCities(context);
        buildProvinceList();
    }

    public static AreaDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new AreaDataManager(context);
        }
        return instance;
    }

    // 省份列表，按省份在数据中第一次出现的顺序
    private void buildProvinceList() {
        List<String> names = new ArrayList<String>();
        List<Integer> ids = new ArrayList<Integer>();
        if (areas != null) {
            try {
                for (int i = 0; i < areas.length(); i++) {
                    JSONObject obj = areas.getJSONObject(i);
                    int pid = obj.getInt("pid");
                    // Deduplicated by pid, so entries pid 1 A, pid 1 A, pid 2 B give provinces A,
                    // B in that order.
                    if (!ids.contains(pid)) {
                        ids.add(pid);
                        names.add(obj.getString("pname"));
                    }
                }
            } catch (Exception e) {
                // A malformed entry ends the scan but keeps the provinces read before it.
                e.printStackTrace();
            }
        }
        provinces = names.toArray(new String[names.size()]);
        provinceIds = toArray(ids);
    }

    // 某省份的地市列表
    private void buildCityList(int pid) {
        List<String> names = new ArrayList<String>();
        List<Integer> ids = new ArrayList<Integer>();
        if (areas != null) {
            try {
                for (int i = 0; i < areas.length(); i++) {
                    JSONObject obj = areas.getJSONObject(i);
                    if (pid == obj.getInt("pid")) {
                        ids.add(obj.getInt("cid"));
                        names.add(obj.getString("cname"));
                    }
                }
            } catch (Exception e) {
                // As with provinces, cities read before a bad entry are kept.
                e.printStackTrace();
            }
        }
        cities = names.toArray(new String[names.size()]);
        cityIds = toArray(ids);
    }

    /**
     * Unboxes in order, so the ids line up index for index with the name arrays.
     */
    private static int[] toArray(List<Integer> ids) {
        int[] array = new int[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }

    /**
     * 省份pid在省份列表中的位置；不在列表中时为0，即第一个省份
     */
    public int getProvincePosition(int pid) {
        for (int i = 0; i < provinceIds.length; i++) {
            if (provinceIds[i] == pid) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 把地市列表换成省份pid的地市（pid不在列表中时为第一个省份的地市），返回地市cid在其中的位置；
     * cid不在其中时为0，即第一个地市
     */
    public int getCityPosition(int pid, int cid) {
        int provincePosition = getProvincePosition(pid);
        // The guard avoids reading provinceIds[0] when there are no provinces; then only entries
        // with pid 0 are collected. Example: an unknown pid 99 gives position 0, so the first
        // province's cities are loaded and the cid is looked up among them.
        buildCityList(provinceIds.length > 0 ? provinceIds[provincePosition] : 0);
        for (int i = 0; i < cityIds.length; i++) {
            if (cityIds[i] == cid) {
                return i;
            }
        }
        return 0;
    }

    public String[] getProvinces() {
        return provinces;
    }

    public int[] getProvinceIds() {
        return provinceIds;
    }

    /**
     * 最近一次getCityPosition所选省份的地市名称
     */
    public String[] getCities() {
        return cities;
    }

    /**
     * 最近一次getCityPosition所选省份的地市cid，与getCities同序
     */
    public int[] getCityIds() {
        return cityIds;
    }

}
