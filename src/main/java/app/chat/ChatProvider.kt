package app.chat

/**
 * The chat service (chat.service.ChatProviderImpl, registered by ChatServiceRegistrar): whether the
 * permissions a voice or picture message needs are granted (asking for them when they are not).
 */
interface ChatProvider {
    fun hasRequiredPermissions(): Boolean
}
