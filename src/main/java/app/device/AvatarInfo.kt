/*
 * Wraps one avatar string, which may be null.
 */
package app.device

class AvatarInfo(val avatar: String?)
