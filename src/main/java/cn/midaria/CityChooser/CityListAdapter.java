/*
 * Adapter for the city list that turns a flat list of CityCodes into letter-grouped rows with
 * section headers. updateCities wraps each city in a CityItem and runs the filter with an empty
 * query. The filter sorts by pinyin, inserts a header before each letter run and publishes the
 * rows. publishResults rebuilds sectionIndex and replaces the shown items, and the SectionIndexer
 * methods, pinned headers and the index bar read that index. LOCK guards the city lists that the
 * UI thread and the filter's worker thread both touch.
 */
package cn.midaria.CityChooser;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.MultiItemSupport;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.CityListResult;
import cn.midaria.widget.PinnedSectionListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CityListAdapter extends CommonAdapter<CityItem> implements Filterable, SectionIndexer, PinnedSectionListView.PinnedSectionAdapter {
    /**
     * Shared by updateCities on the calling thread and performFiltering on the filter's worker
     * thread.
     */
    private final byte[] LOCK = new byte[0];
    private List<CityItem> cityList = new ArrayList<>();
    private List<Pair<String, Integer>> sectionIndex = new ArrayList<>();

    private CityFilter cityFilter;


    public CityListAdapter(Context context) {
        // The adapter starts with no items; rows appear only when publishResults calls resetItems.
        super(context, null, new ItemTypeResolver());
    }


    @Override
    protected void bindViewHolder(ViewHolder viewHolder, CityItem bean) {
        if (bean.isCity()) {
            TextView tvItem = (TextView) viewHolder.findView(R.id.tv_item);
            tvItem.setText(bean.cityName);

            View divier = viewHolder.findView(R.id.divider);
            // The divider shows only when another city row follows; it is hidden before a section
            // header or when getItem gives null past the end.
            CityItem nextItem = getItem(viewHolder.getPosition() + 1);
            if (nextItem != null && !nextItem.isSection()) {
                divier.setVisibility(View.VISIBLE);
            } else {
                divier.setVisibility(View.GONE);
            }


        } else if (bean.isSection()) {
            TextView tvSection = (TextView) viewHolder.findView(R.id.tv_section);
            tvSection.setText(bean.indexLetter);
        }
    }

    @Override
    public Object[] getSections() {
        // Section names are the header letters in list order, one per header row.
        String[] sectionsArray = new String[sectionIndex.size()];
        Pair<String, Integer> p;
        for (int i = 0, count = sectionIndex.size(); i < count; i++) {
            p = sectionIndex.get(i);
            sectionsArray[i] = p.first;
        }
        return sectionsArray;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int pos = 0;
        // An index outside sectionIndex is caught and logged, and position 0 is returned.
        try {
            pos = this.sectionIndex.get(sectionIndex).second;
        } catch (Exception e) {
            Log.d("TAGA", "sectionIndex not found in mSections");
        }
        return pos;
    }

    @Override
    public int getSectionForPosition(int position) {
        Pair<String, Integer> p1, p2;
        // Finds the header range that holds position. With headers A@0, B@5 and C@9, position 7
        // gives 1, and any position reaching the last header gives 2; an empty index gives 0.
        for (int i = 0, count = sectionIndex.size(); i < count; i++) {
            p1 = sectionIndex.get(i);
            if (i == count - 1) {
                return i;
            }
            p2 = sectionIndex.get(i + 1);
            if (position >= p1.second && position < p2.second) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Header rows are pinned because getItemViewType returns CityItem.type and sections use
        // TYPE_SECTION.
        return viewType == CityItem.TYPE_SECTION;
    }

    @Override
    public Filter getFilter() {
        if (cityFilter == null) {
            cityFilter = new CityFilter();
        }
        return cityFilter;
    }

    public void updateCities(List<CityListResult.CityCode> cities) {
        // A null list is ignored and keeps the current rows; otherwise the items are rebuilt under
        // LOCK so a filter run can't read a half-filled list.
        synchronized (LOCK) {
            if (cities == null) {
                return;
            }
            cityList.clear();
            for (CityListResult.CityCode city : cities) {
                cityList.add(CityItem.ofCity(city));
            }
        }
        // An empty query regroups the full list; no listener is passed, so this refresh does not
        // scroll the list.
        getFilter().filter("", null);
    }

    private List<Pair<String, Integer>> buildSectionIndex(List<CityItem> cities) {
        int count = cities.size();
        CityItem m;
        List<Pair<String, Integer>> result = new ArrayList<>();
        // Records each header's letter with its row position; getSections and the position lookups
        // read these pairs.
        for (int i = 0; i < count; i++) {
            m = cities.get(i);
            if (m.type == CityItem.TYPE_SECTION) {
                Pair pair = new Pair<>(m.indexLetter, i);
                result.add(pair);
            }
        }
        return result;
    }

    /**
     * 按城市名称进行查找
     */
    private class CityFilter extends Filter {
        private List<CityItem> allCities = new ArrayList<>();

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // allCities is copied from cityList only while it is empty, so later runs keep working
            // from that copy.
            synchronized (LOCK) {
                if (allCities.isEmpty()) {
                    allCities.addAll(cityList);
                }
            }
            // The query is lowercased, but the city name it is tested against is not.
            String constraintStr = constraint.toString().toLowerCase().replaceAll("", "");
            FilterResults result = new FilterResults();
            List<CityItem> filterList = new ArrayList<>();
            List<CityItem> resultList = new ArrayList<>();
            // A non-empty query keeps only the cities whose name contains it and then groups them;
            // an empty query groups all cities.
            if (!TextUtils.isEmpty(constraintStr)) {
                synchronized (LOCK) {
                    for (CityItem city : allCities) {
                        if (matchesKeyword(city, constraintStr)) {
                            filterList.add(city);
                        }
                    }
                    resultList = groupByLetter(filterList);
                }
            } else {
                synchronized (LOCK) {
                    resultList = groupByLetter(allCities);
                }
            }
            // The count includes the header rows as well as the cities.
            result.count = resultList.size();
            result.values = resultList;
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Missing results leave the current rows and section index as they are.
            if (results == null || results.values == null) {
                return;
            }
            // The section index is built before the items are reset, so both describe the same row
            // list.
            sectionIndex = buildSectionIndex((List<CityItem>) results.values);
            resetItems((List<CityItem>) results.values);
        }

        private boolean matchesKeyword(CityItem app, String keyStr) {
            if (app == null) return false;
            if (app.cityName == null || app.cityName.length() == 0) return false;
            if (keyStr == null || keyStr.length() == 0) return false;
            String candidateName = app.cityName;
            // A plain substring test, so "州" matches every name that contains it anywhere.
            return candidateName.contains(keyStr);
        }

        private List<CityItem> groupByLetter(List<CityItem> cities) {
            List<CityItem> itemModels = new ArrayList<>();
            if (cities != null) {
                // The sort works on the list passed in, so grouping all cities reorders allCities
                // itself.
                Collections.sort(cities, pinyinComparator); // 按照字母重新排序
                CityItem city;
                String letter;
                List<CityItem> cityGroupByLetter = new ArrayList<>();
                int count = cities.size();
                char lastIndexLetter  = 0;
                for (int i = 0; i < count; i++) {
                    city = cities.get(i);
                    // The group letter is the uppercased first pinyin character; anything outside
                    // A–Z goes under "#".
                    letter = city.cityPinyin.substring(0, 1).toUpperCase();
                    if (!letter.matches("[A-Z]")) {
                        letter = "#";
                    }
                    // Zero means no group yet, so the first city sets the starting letter.
                    if (lastIndexLetter == 0) {
                        lastIndexLetter = letter.charAt(0);
                    }
                    char letterChar = letter.charAt(0);
                    // A new letter flushes the group collected so far under the previous letter; a
                    // header is added for each run of one letter in sorted order.
                    if (letterChar != lastIndexLetter) {
                        //保存上一组累积数据
                        itemModels.addAll(buildLetterGroup(String.valueOf(lastIndexLetter), cityGroupByLetter));
                        cityGroupByLetter.clear();
                        lastIndexLetter = letterChar;
                    }

                    cityGroupByLetter.add(city);
                    // At the last city the open group is flushed under its own letter. For
                    // baoding, beijing, chengdu the result is B, baoding, beijing, C, chengdu.
                    if (i == count - 1 && !cityGroupByLetter.isEmpty()) {
                        itemModels.addAll(buildLetterGroup(letter, cityGroupByLetter));
                        cityGroupByLetter.clear();
                    }
                }
            }
            return itemModels;
        }


        private List<CityItem> buildLetterGroup(String letter, List<CityItem> appGroup) {
            List<CityItem> itemModels = new ArrayList<>();
            if (appGroup != null) {
                int sectionCount = appGroup.size();
                itemModels.add(CityItem.ofSection(letter));
                // addAll copies the references, so the caller can clear its group list right after
                // this returns.
                itemModels.addAll(appGroup);
            }
            return itemModels;
        }


        private void clearCache() {
            synchronized (LOCK) {
                if (allCities != null) {
                    allCities.clear();
                }
            }
        }

        private final Comparator<CityItem> pinyinComparator = new Comparator<CityItem>() {
            // Collator.getInstance uses the default locale's rules to compare the pinyin strings.
            private final Collator collator = Collator.getInstance();

            public int compare(CityItem o1, CityItem o2) {
                return collator.compare(o1.cityPinyin, o2.cityPinyin);
            }
        };


    }

    private static class ItemTypeResolver implements MultiItemSupport<CityItem> {

        @Override
        public int getItemLayoutId(int position, CityItem cityItem) {
            return cityItem.isCity() ? R.layout.item_city_item : R.layout.item_city_section;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int postion, CityItem cityItem) {
            // The row type is used as the view type, so it must fall within the two types from
            // getViewTypeCount.
            return cityItem.type;
        }
    }
}
