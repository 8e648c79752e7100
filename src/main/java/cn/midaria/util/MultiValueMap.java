/*
 * Maps each key to a list of distinct values. put creates the list on first use and skips values
 * already under that key. The accessors hand out the backing HashMap's live sets and lists, so
 * changes made through them change this map. A key stays present after its last value is removed,
 * so size counts keys, including those with empty lists.
 */
package cn.midaria.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * MultiValueMap的作用是：一对多。例如有一系列的button，每个button都有一个相应的Color键值；
 * 此时，如果有多个button的Color都是绿色，而且有的颜色键值没有一个button。
 * 对这样的情况，建立MultiValueMap最好的选择！
 *
 * @param <K>
 * @param <V>
 */
public class MultiValueMap<K, V> {

    private HashMap<K, ArrayList<V>> map;

    public MultiValueMap() {
        this(8);
    }

    /**
     * Capacities below 8 are raised to 8 before the HashMap is created.
     */
    public MultiValueMap(int capacity) {
        if (capacity < 8) {
            capacity = 8;
        }
        map = new HashMap<K, ArrayList<V>>(capacity);
    }

    public void clear() {
        this.map.clear();
    }

    public boolean containsKey(K k) {
        return map.containsKey(k);
    }

    /**
     * Scans every key's list, so the cost grows with the total number of values.
     */
    public boolean containsValue(V v) {
        for (Map.Entry<K, ArrayList<V>> e : this.map.entrySet()) {
            if (e.getValue() != null && e.getValue().contains(v)) {
                return true;
            }
        }

        return false;
    }

    public Set<Map.Entry<K, ArrayList<V>>> entrySet() {
        return this.map.entrySet();
    }

    /**
     * Returns the stored list itself, not a copy, or null for an unknown key.
     */
    public ArrayList<V> get(K k) {
        return this.map.get(k);
    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    public Set<K> keySet() {
        return this.map.keySet();
    }

    public void put(K k, V v) {
        ArrayList<V> ls = this.map.get(k);
        if (ls == null) {
            ls = new ArrayList<V>();
            this.map.put(k, ls);
        }
        // contains uses equals, so a value equal to one already under this key is ignored.
        if (!ls.contains(v)) {
            ls.add(v);
        }
    }

    public ArrayList<V> remove(K k) {
        return this.map.remove(k);
    }

    public void removeValue(K k, V val) {
        ArrayList<V> ls = this.map.get(k);
        if (ls != null) {
            // Removes at most one match, which is the only one because put never stores duplicates
            // under a key. An emptied list and its key are kept.
            ls.remove(val);
        }
    }

    public void removeValueFromAll(V val) {
        for (Map.Entry<K, ArrayList<V>> e : this.map.entrySet()) {
            if (e.getValue() != null) {
                e.getValue().remove(val);
            }
        }
    }

    public int size() {
        return this.map.size();
    }

    public Collection<ArrayList<V>> values() {
        return this.map.values();
    }
}
