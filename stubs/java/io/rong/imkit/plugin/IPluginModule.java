// Stand-in for RongCloud's IPluginModule: an entry of the chat input's plugin board. The app only
// lists plugins, so no member is needed.
package io.rong.imkit.plugin;

public interface IPluginModule {
}
