/*
 * Immutable carrier of the loader and both keys for one expired image, handed to RemoveEntryTask
 * when ImageLoader drops it.
 */
package cn.talvador.playercommunity.lib.image;

/**
 * One cached image to drop: its memory cache key and its disk cache key.
 */
class RemoveEntryRequest {

    final ImageLoader loader;
    final String memoryKey;
    final String diskKey;

    RemoveEntryRequest(ImageLoader loader, String memoryKey, String diskKey) {
        this.loader = loader;
        this.memoryKey = memoryKey;
        this.diskKey = diskKey;
    }
}
