/*
 * Adds a list of ServiceInfo entries to BaseResponse; the list is null until setList is called.
 */
package cn.midaria.model;

import java.util.ArrayList;

public class ServiceListResult extends BaseResponse {
    private ArrayList<ServiceInfo> list;

    public ArrayList<ServiceInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ServiceInfo> list) {
        this.list = list;
    }
}
