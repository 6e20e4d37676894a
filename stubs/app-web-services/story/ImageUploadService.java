/* Stand-in for the app's audio-book service interface story.ImageUploadService (renamed; package absent from the
 * first commit): the Skeleton service a page opens the audio-book (TTS story) screen through. Its implementation is
 * not in the tree, so pages get no service here. */
package story;

public interface ImageUploadService {
    void openTtsStory();
}
