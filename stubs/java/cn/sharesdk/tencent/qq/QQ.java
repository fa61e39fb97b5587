// Stand-in for ShareSDK's QQ platform (not the real thing): only its name.
package cn.sharesdk.tencent.qq;

public final class QQ {

    public static final String NAME = "QQ";
}
