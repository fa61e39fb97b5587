// Stand-in for ShareSDK's SinaWeibo platform (not the real thing): only its name.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
