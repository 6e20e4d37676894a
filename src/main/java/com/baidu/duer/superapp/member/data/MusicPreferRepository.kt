/*
 * Shared repository over the music preference DAO that writes whatever id the caller sets but
 * always reads back the row with id 1.
 */
package com.baidu.duer.superapp.member.data

import androidx.lifecycle.LiveData

class MusicPreferRepository private constructor(private val musicPreferDao: MusicPreferDao) {
    fun addMusicPreferOrUpdate(musicPrefer: MusicPrefer) {
        return musicPreferDao.insertMusicPreferOrUpdate(musicPrefer)
    }

    fun getMusicPrefer(): LiveData<MusicPrefer> {
        // Because the id is fixed, a MusicPrefer saved under any id other than 1 is never returned
        // here.
        return musicPreferDao.getMusicPrefer(1)
    }

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: MusicPreferRepository? = null

        /**
         * The DAO passed on the first call is kept, and later calls return that same instance.
         */
        fun getInstance(musicPreferDao: MusicPreferDao) =
            instance ?: synchronized(this) {
                instance
                    ?: MusicPreferRepository(musicPreferDao).also { instance = it }
            }
    }
}
