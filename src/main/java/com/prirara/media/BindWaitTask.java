package com.prirara.media;

class BindWaitTask implements Runnable {
	final ViewAttachTask parent;
	private final Startable starter;

    BindWaitTask(ViewAttachTask parent, Startable starter) {
        this.parent = parent;
        this.starter = starter;
    }

    @Override
    public void run() {
        // Polls every 100 ms until the renderer is set. There is no timeout, so this worker waits
        // for as long as the renderer stays null, or until it is interrupted.
        do {
            try {
                Thread.sleep(100);
            } catch (Throwable th) {
                return;
            }
        } while (this.parent.videoView.renderer == null);
        this.parent.videoView.mainHandler.post(new ReadyStartTask(this, this.starter));
    }
}
