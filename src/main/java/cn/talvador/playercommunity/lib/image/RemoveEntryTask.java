/*
 * Removes an image from both the memory cache and the disk cache, using the separate key each tier
 * stores it under.
 */
package cn.talvador.playercommunity.lib.image;

/**
 * 删除内存和磁盘缓存中的图片
 */
class RemoveEntryTask implements Runnable {

	final RemoveEntryRequest task;
	
	RemoveEntryTask(RemoveEntryRequest task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.loader.memoryCache.remove(task.memoryKey);
		task.loader.diskCache.remove(task.diskKey);
	}

}
