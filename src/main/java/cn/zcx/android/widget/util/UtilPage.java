package cn.zcx.android.widget.util;

/** A list screen's page holder; the screens keep their own page numbers. */
public class UtilPage {
}
