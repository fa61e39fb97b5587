// Stand-in for ShareSDK (not the real thing): no sharing service; a platform is only its name.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return name == null ? null : new Platform(name);
    }
}
