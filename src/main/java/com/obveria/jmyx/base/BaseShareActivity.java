/*
 * Shares a link with a title and a picture through the Umeng share board and reports the outcome
 * in a toast. beginShare builds and opens the board, one listener shows success, failure or cancel
 * for every share, and onActivityResult passes returning results on to UMShareAPI.
 */
package com.obveria.jmyx.base;

import android.content.Intent;

import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/** A screen that can share a link with a title and a picture through the share board. */
public class BaseShareActivity extends BaseActivity {

    /**
     * The board offers four platforms, and the title is used both as the share text and as the
     * share title.
     */
    protected void beginShare(String targetUrl, String title, UMImage image) {
        new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(title).withMedia(image)
                .withTitle(title)
                .withTargetUrl(targetUrl).setCallback(umShareListener)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the share library after the normal handling, so that results
        // from screens the share opened reach the library as well.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One listener serves every share from this screen; each callback only shows a toast and
     * ignores which platform it came from.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtil.Show(BaseShareActivity.this, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.Show(BaseShareActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtil.Show(BaseShareActivity.this, "分享取消");
        }
    };
}
