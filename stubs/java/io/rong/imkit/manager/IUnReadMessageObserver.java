// Stand-in for RongCloud's IUnReadMessageObserver: told the total unread message count.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
