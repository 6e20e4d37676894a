package story;

/**
 * Audio-book service, through which a page opens the audio-book (TTS story) screen. Skeleton serves it; no
 * implementation is bound, so pages get no service.
 */
public interface ImageUploadService {
    void openTtsStory();
}
