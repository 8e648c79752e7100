/*
 * Boolean gate handed to navigation launching and kept per thread.
 */
package cn.midaria.util.map;

public interface ConditionChecker {

	boolean isEnabled();
}
