package com.evvitia.data.event;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A web share that another process asks the main process to carry out.
 */
public interface EventShareOnOtherProcess {

    void onShareWebOnOtherProcess(SHARE_MEDIA shareMedia, String webUrl, String title, String content, String thumbUrl);
}
