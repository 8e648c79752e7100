// Stand-in for RongCloud's GroupUserInfo: a user's nickname inside one group; its parts are not kept,
// as nothing reads them back (RongIM keeps no group-member cache).
package io.rong.imkit.model;

public class GroupUserInfo {
    public GroupUserInfo(String groupId, String userId, String nickname) {
    }
}
