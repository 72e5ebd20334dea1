/*
 * Main-thread step posted by BindWaitTask once a renderer exists; it runs the starter that was
 * waiting.
 */
package com.prirara.media;

class ReadyStartTask implements Runnable {
	final BindWaitTask parent;
	private final Startable starter;

    ReadyStartTask(BindWaitTask t, Startable s) {
        this.parent = t;
        this.starter = s;
    }

    @Override
    public void run() {
        this.starter.start();
    }
}
