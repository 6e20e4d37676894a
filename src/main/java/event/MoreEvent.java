package event;

/**
 * The search's album results asking for more (sticky, on the main thread; SearchEventIndex names the album results
 * card, SearchAudioAlbumCardCreator, as its subscriber). Nothing in the tree posts it yet.
 */
public class MoreEvent {
}
