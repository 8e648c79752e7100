/*
 * Models one row of the city list: either a city row built from a CityCode, or a section header
 * carrying only an index letter. The private constructor takes the row type, letter and city, and
 * the two factory methods are the only way to call it. For city rows it works out a display name
 * and a pinyin spelling, which the adapter uses to sort, group and match.
 */
package cn.midaria.CityChooser;

import android.text.TextUtils;

import cn.midaria.model.CityListResult;
import cn.midaria.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择的每一项
 */

public class CityItem {

    /**
     * The adapter uses these values directly as list view types, so they must stay 0 and 1 to fit
     * its two view types.
     */
    public static final int TYPE_CITY =0;
    public static final int TYPE_SECTION = 1;

    //城市名称全拼
    String cityPinyin;
    //城市名称
    String cityName;
    //索引字母
    String indexLetter = "#";
    //条目类型
    int type;
    CityListResult.CityCode city;

    //构造器
    private CityItem(int type,String indexLetter,CityListResult.CityCode city){
        this.type = type;
        this.indexLetter = indexLetter;
        this.city = city;
        // Only city rows get a name and pinyin; section rows keep both null.
        if(city!=null){
            cityName = city.getCity().replaceAll("","");
            // An empty name becomes "#", so every city row has a non-empty cityName.
            if(TextUtils.isEmpty(cityName)){
                cityName = "#";
            }
            List<String> spell = new ArrayList<>();
            cityPinyin = PinyinUtils.getPinyin(cityName,spell);
            // When no pinyin comes back, the lowercased name is used instead, so cityPinyin is
            // never empty for a city row; the adapter takes its first character to choose the
            // group.
            if(TextUtils.isEmpty(cityPinyin)){
                cityPinyin = cityName.toLowerCase();
            }
            if(!TextUtils.isEmpty(cityPinyin)){
                cityPinyin.substring(0,1).toUpperCase();
            }
        }
    }

    public boolean isCity(){
        return type == TYPE_CITY;
    }

    public boolean isSection(){
        return type == TYPE_SECTION;
    }

    /**
     * City rows carry "" as their letter; only section rows show indexLetter.
     */
    public static CityItem ofCity(CityListResult.CityCode city){
        return new CityItem(TYPE_CITY,"",city);
    }

    public static CityItem ofSection(String indexLetter){
        return new CityItem(TYPE_SECTION,indexLetter,null);
    }

    @Override
    public String toString() {
        return String.format("CityItem[type %d,cityName %s, cityPinYin %s, city %s]",
                type,cityName,cityPinyin,city == null ? "":city.toString());
    }
}
