/*
 * Holds a search filter's state: a keyword, a map from filter name to chosen values, a page
 * counter and an isConfig flag. put, pop and reset keep the flag equal to "map not empty". getVip,
 * getDiscount, getStatus and getcate turn the map into request parameter strings. MSEX and
 * MPREFERENCE are computed once in static initializers when the class loads, so later session or
 * preference changes are not picked up unless the fields are reassigned.
 */
package com.sina.book.engine.entity.search;

import com.sina.book.utils.PrefsManager;
import com.sina.book.utils.common.Logger;
import com.sina.book.utils.user.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchConfig {
    public static int MSEX = UserSession.isMale()?1:2;
    public static int MPREFERENCE = PrefsManager.getInstance().getInt("PREFERENCES_USER_FAVOR",0);
    private String key = "";
    private Map<String,List<String>> config = new HashMap<String,List<String>>();
    private int page = 0;
    private boolean isConfig = false;
    /**
     * Adds value under key without duplicates, and a key mapped to null gets a fresh list. For
     * example, put("price","1") twice leaves ["1"]. Each call logs the whole map at error level.
     */
    public void put(String key,String value){
        List<String> list;
        if(config.containsKey(key)){
            list = config.get(key);
            if(list == null){
                list = new ArrayList<String>();
            }
            if(!list.contains(value)){
                list.add(value);
            }
        }else{
            list = new ArrayList<String>();
            list.add(value);
        }
        config.put(key,list);
        Logger.error(Logger.getCallerInfo()  + config.toString());
        isConfig = config.size() > 0;
    }

    /**
     * Removes value and drops the key once its list is empty or was null. An unknown key leaves
     * the map unchanged but still logs and refreshes isConfig.
     */
    public void pop(String key,String value){
        List<String> list;
        if(config.containsKey(key)){
            list = config.get(key);
            if(list == null){
                config.remove(key);
                return;
            }
            if(list.contains(value)){
                list.remove(value);
            }
            if(list.size() > 0){
                config.put(key,list);
            }else{
                config.remove(key);
            }
        }
        Logger.error(Logger.getCallerInfo()  + config.toString());
        isConfig = config.size() > 0;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Map<String, List<String>> getConfig() {
        return config;
    }

    /**
     * Replacing the map does not touch isConfig, which keeps its old value until the next put, pop
     * or reset.
     */
    public void setConfig(Map<String, List<String>> config) {
        this.config = config;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void pageAdd(){
        this.page++;
    }

    public boolean isConfig() {
        return isConfig;
    }

    public void setConfig(boolean isConfig) {
        this.isConfig = isConfig;
    }

    /**
     * Clears only the filter map. The page and key keep their values.
     */
    public void reset(){
        this.config.clear();
        isConfig = config.size() > 0;
    }

    public String getVip(){
        // "1" when the price filter includes "1", otherwise "0".
        return config.containsKey("price") && config.get("price").contains("1") ? "1" : "0";
    }

    public String getDiscount(){
        // Reads the same price list for "2". For example, price ["1","2"] makes both getVip and
        // getDiscount return "1".
        return config.containsKey("price") && config.get("price").contains("2") ? "1" : "0";
    }

    public String getStatus(){
        // Returns "0" when there is no status filter or when exactly two values are chosen. With
        // one value it returns that value, e.g. ["2"] gives "2". Through put and pop a present key
        // never has an empty list, so get(0) has an element.
        return config.containsKey("status") ? (config.get("status").size() == 2 ? "0" : config.get("status").get(0)) : "0";
    }

    /**
     * Joins the cate_name values with commas in the order they were added, e.g. ["a","b"] gives
     * "a,b". It returns the empty string when there is no category filter.
     */
    public String getcate(){
        String cate = "";
        if(config.containsKey("cate_name")){
            StringBuffer sb = new StringBuffer();
            List<String> list = config.get("cate_name");
            for(int i = 0;i < list.size();i++){
                if(i != 0){
                    sb.append(",");
                }
                sb.append(list.get(i));
            }
            cate = sb.toString();
        }
        return cate;
    }
}
