/*
 * Main-thread step that runs after PlayerCreateTask has stored the new player; it runs the
 * starter, which is a PrepareStarter when playUrl queued the work.
 */
package com.prirara.media;

class PlayerStartTask implements Runnable {
    private final Startable starter;
    final PlayerCreateTask parent;

    PlayerStartTask(PlayerCreateTask t, Startable s) {
        this.parent = t;
        this.starter = s;
    }

    @Override
    public void run() {
        this.starter.start();
    }
}
