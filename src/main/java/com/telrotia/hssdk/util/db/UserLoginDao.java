/*
 * Persists login-related data in the shared SPUtils key-value store, serializing CachPassword
 * objects with Gson. One key holds the last logged-in account as a single JSON object, and two
 * keys hold plain booleans. Another key holds a JSON map of saved accounts keyed by uid. Each map
 * operation loads the whole JSON, changes it in memory and writes the whole map back, so calls on
 * that key need no particular order.
 */
package com.telrotia.hssdk.util.db;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.CachPassword;
import com.telrotia.hssdk.util.LogA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserLoginDao {

    private Context aContext;
    private static UserLoginDao userLoginDao;
    /**
     * Keys in the SPUtils store; renaming any of them leaves values already saved under the old
     * key unreachable.
     */
    private static final String CACH_PWD = "cachpassword";
    private static final String CACH_LAST_PWD = "cachlastpwd";
    private static final String CACH_PWD_BOOL = "cachpasswordbool";
    private static final String ARGEE_XIEYI = "agreexieyi";



    private UserLoginDao(Context aContext) {
        this.aContext = aContext;
    }

    /**
     * Lazily creates the single instance; the context from the first call is the one kept, and
     * later calls return that instance whatever context they pass.
     */
    public static UserLoginDao getInstance(Context context) {
        if (userLoginDao == null)
            userLoginDao = new UserLoginDao(context);
        return userLoginDao;
    }

    //缓存最后一次登录的账号
    public void saveCachLastpwd(CachPassword cachPassword) {
        SPUtils.getInstance().put(CACH_LAST_PWD, new Gson().toJson(cachPassword));
    }

    //获取最后一次登录的账号
    public CachPassword getCachLastpwd() {
        String jsonstring = SPUtils.getInstance().getString(CACH_LAST_PWD, "");
        // Gson yields null for an empty string, so this returns null when no last account has been
        // saved.
        CachPassword cachPassword = new Gson().fromJson(jsonstring, new TypeToken<CachPassword>() {
        }.getType());
        return cachPassword;
    }


    public void setArgeeXieyi(boolean b){
        SPUtils.getInstance().put(ARGEE_XIEYI,b);
    }
    /**
     * Reports false until setArgeeXieyi(true) has been stored.
     */
    public boolean isArgeexy(){
       return  SPUtils.getInstance().getBoolean(ARGEE_XIEYI,false);
    }

    public void setCachPwdBool(boolean b) {
        SPUtils.getInstance().put(CACH_PWD_BOOL, b);
    }

    public boolean isCachPwd() {
        // Reports false until setCachPwdBool(true) has been stored.
        return SPUtils.getInstance().getBoolean(CACH_PWD_BOOL, false);
    }

    //缓存登录账号密码
    public void saveCachpassword(CachPassword cachPassword) {
        String jsonstring = SPUtils.getInstance().getString(CACH_PWD, "");
        // Starts empty, so the first save, when nothing is stored yet, writes a one-entry map.
        Map<String, CachPassword> lastCachMap = new HashMap<>();
        if (!jsonstring.equals("")) {
            lastCachMap = new Gson().fromJson(jsonstring, new TypeToken<HashMap<String, CachPassword>>() {
            }.getType());

            LogA.d("本地获取信息不为空，将本地信息拿出" + lastCachMap.toString());
        } else
            LogA.d("本地获取信息为空，忽略");
        //每次添加缓存时。先根据uid确定是否重复。覆盖
        lastCachMap.put(cachPassword.getUid(),cachPassword);
        // Because entries are keyed by uid, saving again replaces rather than duplicates: with
        // {"7": A} stored, saving B with uid 7 leaves {"7": B}, while a uid of 8 gives two
        // entries.
        SPUtils.getInstance().put(CACH_PWD, new Gson().toJson(lastCachMap));
    }

    //获取账号缓存
    public List<CachPassword> getCachpasswordList() {
        // The list holds the map's values in HashMap iteration order, not in the order the
        // accounts were saved; an empty list is returned when nothing is stored.
        String jsonstring = SPUtils.getInstance().getString(CACH_PWD, "");
        List<CachPassword> cachPasswordList =new ArrayList<>();
        Map<String, CachPassword> map = new HashMap();
        if (!jsonstring.equals("")) {
            map = new Gson().fromJson(jsonstring, new TypeToken<HashMap<String, CachPassword>>() {
            }.getType());
            LogA.d("本地获取信息不为空，将本地信息拿出" + map.toString());
            // Each entry is also printed to standard output while its value is collected.
            Iterator iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                cachPasswordList.add((CachPassword) entry.getValue());
                String key = (String)entry.getKey();
                CachPassword val = (CachPassword)entry.getValue();
                System.out.println("Key = " + key + ", Value = " + val);
            }
        } else
            LogA.d("本地获取信息为空，忽略");
        return cachPasswordList;
    }
    /**
     * Returns the uid-keyed map itself, or a new empty map when nothing has been stored.
     */
    public Map<String, CachPassword> getCachpassword() {
        String jsonstring = SPUtils.getInstance().getString(CACH_PWD, "");
        Map<String, CachPassword> lastCachMap = new HashMap<>();
        if (!jsonstring.equals("")) {
            lastCachMap = new Gson().fromJson(jsonstring, new TypeToken<HashMap<String, CachPassword>>() {
            }.getType());

            LogA.d("本地获取信息不为空，将本地信息拿出" + lastCachMap.toString());
        } else
            LogA.d("本地获取信息为空，忽略");
        return lastCachMap;
    }


    public void removeMapCachpassword(String uid) {
        String jsonstring = SPUtils.getInstance().getString(CACH_PWD, "");
        Map<String, CachPassword> lastCachMap = new HashMap<>();
        if (!jsonstring.equals("")) {
            lastCachMap = new Gson().fromJson(jsonstring, new TypeToken<HashMap<String, CachPassword>>() {
            }.getType());

            LogA.d("本地获取信息不为空，将本地信息拿出" + lastCachMap.toString());
        } else
            LogA.d("本地获取信息为空，忽略");
        // A uid that is not present leaves the map unchanged.
        if(lastCachMap.size()>0)
            if(lastCachMap.containsKey(uid)){
                lastCachMap.remove(uid);}
        // The map is written back even when nothing was removed, so after the last account goes
        // the key holds "{}" rather than an empty string, and later reads take the parse branch
        // and get an empty map.
        SPUtils.getInstance().put(CACH_PWD, new Gson().toJson(lastCachMap));
    }

}
