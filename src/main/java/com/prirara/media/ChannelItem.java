/*
 * Serializable record of one channel entry; vid defaults to -1 and isfav to false.
 */
package com.prirara.media;

import java.io.Serializable;

public class ChannelItem implements Serializable {
    public String num;
    public String name;
    public int vid = -1;
    public String qxd;
    public int idx;
    public boolean isfav = false;
}
