package cn.midaria.model;

/**
 * Reply class ApiClient.getNavs parses; the home screen reads it as ItemListResult.
 */
public class NavResult extends ItemListResult {
}
