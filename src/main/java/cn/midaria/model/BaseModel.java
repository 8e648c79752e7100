package cn.midaria.model;

import java.io.Serializable;

/**
 * Common parent of plain data items (Banner2, CalCarResponse). Holds nothing of its own.
 */
public class BaseModel implements Serializable {
}
