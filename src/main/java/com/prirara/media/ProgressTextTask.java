/*
 * Carries one EPG result to the owner's views once EpgLoadTask posts it. It truncates the progress
 * to an int percentage and prefixes the next and current programme texts.
 */
package com.prirara.media;

class ProgressTextTask implements Runnable {
	final EpgLoadTask task;
	private final double progress;
	private final String nextText;
	private final String currentText;

	ProgressTextTask(EpgLoadTask task, double progress, String nextText, String currentText) {
		this.task = task;
		this.progress = progress;
		this.nextText = nextText;
		this.currentText = currentText;
	}

	@Override
	public void run() {
		task.owner.epgProgress.setProgress((int) progress); //  设置进度条
		task.owner.nextProgramView.setText("下个节目：" + nextText); // 下个节目
		task.owner.currentProgramView.setText("正在播放：" + currentText); // 正在播放
	}
}
