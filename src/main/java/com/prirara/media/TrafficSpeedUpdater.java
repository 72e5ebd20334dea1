/*
 * Every 500 ms, shows the device-wide download rate in the loading text, computed from total
 * received bytes since the previous sample.
 */
package com.prirara.media;

import android.net.TrafficStats;

class TrafficSpeedUpdater implements Runnable {
	final channel_videoview	owner;

	TrafficSpeedUpdater(channel_videoview owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (this.owner.loadingText != null) {
			// Sampling begins only once the owner has set nonzero baseline values; until then the
			// task only reposts itself.
			if (this.owner.lastRxBytes != 0 && this.owner.lastCheckTime != 0) {
				long now = System.currentTimeMillis();
				long rxBytes = TrafficStats.getTotalRxBytes();

				String unit = "KB/s";
				if (this.owner.loadingText != null && rxBytes - this.owner.lastRxBytes != 0 && now - this.owner.lastCheckTime != 0) {
					// Bytes per millisecond times 1000, over 1024, gives KB/s: 51200 bytes in 500
					// ms shows 100.00KB/s.
					double speed = ((rxBytes - this.owner.lastRxBytes) / (double) (now - this.owner.lastCheckTime)) * 1000 / 1024;
					// Rates above 1023 KB/s are divided again and shown in MB/s.
					if (speed > 1023) {
						speed /= 1024;
						unit = "MB/s";
					}
					this.owner.loadingText.setText(String.format("%.2f%s", speed, unit));
				}
				this.owner.lastRxBytes = rxBytes;
				this.owner.lastCheckTime = now;
			}
		}
		this.owner.mainHandler.postDelayed(this.owner.speedUpdater, 500);
	}

}
