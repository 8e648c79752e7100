package cn.midaria.model;

/**
 * One queue of the call centre (new reply field json); the shape of QueueInfo.
 */
public class QueueRecord extends QueueInfo {
}
