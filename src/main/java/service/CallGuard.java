package service;

/**
 * The Skeleton service that starts binding a speaker (the download tip page's speaker button calls it).
 */
public interface CallGuard {

    void bindSpeaker();
}
