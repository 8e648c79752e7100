package cn.midaria.model.response;

/**
 * Reply class ApiClient.getOpenCityInfo parses; the ride screen reads it as BwListResult.
 */
public class OpenCityResult extends BwListResult {
}
