package app.community

import java.io.File

/**
 * Publishes a community post: the text and the images to upload with it.
 */
interface CommunityService {
    fun publish(content: String?, files: List<File>?, callback: PublishCallback?)
}
