package cn.midaria.model.response;

/**
 * Reply class ApiClient.getPackageList parses; the ride screen reads it as PackageListResult.
 */
public class BrListResult extends PackageListResult {
}
