package cn.midaria.model;

/**
 * Reply of a device command; nothing is read from it.
 */
public class DeviceCommandResponse extends EmptyResponse2 {
}
