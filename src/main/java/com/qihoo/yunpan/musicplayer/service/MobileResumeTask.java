package com.qihoo.yunpan.musicplayer.service;

/**
 * ResumeTask on mobile data: it plays on only while the user allows mobile data.
 */
class MobileResumeTask extends ResumeTask {

    MobileResumeTask(MusicPlayService service, int position) {
        super(service, position);
    }

    @Override
    public void run() {
        if (service.mobileAllowed) {
            super.run();
        }
    }
}
