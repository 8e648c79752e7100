package cn.midaria.model;

import java.io.Serializable;

/**
 * One queue of the call centre (old reply field list).
 */
public class QueueInfo implements Serializable {
    private String qname;
    private int countCalls;

    public String getQname() {
        return qname;
    }

    public int getCountCalls() {
        return countCalls;
    }
}
