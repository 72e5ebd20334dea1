/*
 * Single-method interface for objects that can be started.
 */
package com.prirara.media;

interface Startable {
    public void start();
}
