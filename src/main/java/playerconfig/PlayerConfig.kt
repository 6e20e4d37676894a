package playerconfig

import app.mediaconfig.DialogConfig

/**
 * Player options of a screen's video view. Built into the player's DialogConfig (what SuperVideoView.setPlayerConfig
 * takes) with its defaults; the cache and decoder choices are kept here, as the engine decides both itself
 * (IjkMediaPlayerImpl always asks for hardware decoding and has no cache).
 */
class PlayerConfig {
    class Builder {
        var useCache: Boolean = false
            private set
        var hardwareDecode: Boolean = false
            private set

        fun setUseCache(useCache: Boolean): Builder {
            this.useCache = useCache
            return this
        }

        fun setHardwareDecode(hardwareDecode: Boolean): Builder {
            this.hardwareDecode = hardwareDecode
            return this
        }

        fun build(): DialogConfig = DialogConfig.Builder().build()
    }
}
