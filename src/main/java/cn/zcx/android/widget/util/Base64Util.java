package cn.zcx.android.widget.util;

/** UTF-8 text to Base64 text and back: the same coding as the network layer's. */
public class Base64Util extends com.obveria.network.utils.Base64Util {
}
