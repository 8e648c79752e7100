// Stand-in for RongCloud's ImagePlugin: the "send a picture" plugin, here only a list entry.
package io.rong.imkit.plugin;

public class ImagePlugin implements IPluginModule {
}
