/*
 * Loads local music data off the main thread. Each static method defines a one-shot AsyncTask
 * whose doInBackground calls an AudioRouter query and whose onPostExecute hands the result to the
 * caller's callback on the main thread. The four list queries catch any exception, post error to
 * the main looper and still return the empty list they started with. A failing list query
 * therefore reports error and then finish with an empty list. The folder and all-info queries
 * return AudioRouter's result directly and report through onFinish of a LocalMusicCallback. A null
 * callback is allowed throughout and simply receives nothing.
 */
package com.rich.czlylibary.sdk;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.rich.czlylibary.bean.AlbumNew;
import com.rich.czlylibary.bean.AllInfoFromLocalMusicData;
import com.rich.czlylibary.bean.FolderNew;
import com.rich.czlylibary.bean.MusicFolder;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.SingerNew;
import com.rich.czlylibary.manager.AudioRouter;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicClient {
    /**
     * Int codes named for the sources a query can start from. queryMusicListAllFrom passes its
     * from argument on to AudioRouter without comparing it to these.
     */
    public static final int START_FROM_ALBUM = 2;
    public static final int START_FROM_ARTIST = 1;
    public static final int START_FROM_FOLDER = 4;
    public static final int START_FROM_LOCAL = 3;


    public static void queryMusicListAll(final LocalCallback<MusicInfo> localCallback) {
        class QueryMusicListAllTask extends AsyncTask<Void, Void, List<MusicInfo>> {
            @Override
            public List<MusicInfo> doInBackground(Void... params) {
                // Starting from an empty list means the task still returns a non-null list when
                // the query throws.
                List<MusicInfo> musics = new ArrayList<MusicInfo>();
                try {
                    musics = AudioRouter.queryAllMusic();
                } catch (final Exception e) {
                    //切换到主线程回调错误
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // This runs on the main thread. Because it is queued before
                            // doInBackground returns, error arrives ahead of the finish call that
                            // carries the empty list.
                            if(localCallback!=null) localCallback.error(e.getMessage());
                        }
                    });
                }
                return musics;
            }

            @Override
            public void onPostExecute(List<MusicInfo> musics) {
                super.onPostExecute(musics);
                // finish is guarded against a null callback, as is error.
                if(localCallback!=null) {
                    localCallback.finish(musics);
                }
            }
        }
        // A fresh task is built per call, since an AsyncTask instance can be executed only once.
        // execute uses the default serial executor, so queries started from this class run one
        // after another.
        new QueryMusicListAllTask().execute();
    }


    /**
     * id and from go to AudioRouter.queryMusicFrom unchanged; neither is checked here.
     */
    public static void queryMusicListAllFrom(final String id, final int from, final LocalCallback<MusicInfo> localCallback) {
        class QueryMusicListAllTask extends AsyncTask<Void, Void, List<MusicInfo>> {
            @Override
            public List<MusicInfo> doInBackground(Void... params) {
                List<MusicInfo> musics = new ArrayList<MusicInfo>();
                try {
                    // If queryMusicFrom throws, the caller sees error and then finish with an
                    // empty list, as in queryMusicListAll.
                    musics = AudioRouter.queryMusicFrom(id, from);
                } catch (final Exception e) {
                    //切换到主线程回调错误
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(localCallback!=null) localCallback.error(e.getMessage());
                        }
                    });
                }
                return musics;
            }

            @Override
            public void onPostExecute(List<MusicInfo> musics) {
                super.onPostExecute(musics);
                if(localCallback!=null) {
                    localCallback.finish(musics);
                }
            }
        }
        new QueryMusicListAllTask().execute();
    }

    public static void queryAlbumList(final LocalCallback<AlbumNew> localCallback) {
        class QueryAlbumAllTask extends AsyncTask<Void, Void, List<AlbumNew>> {
            @Override
            public List<AlbumNew> doInBackground(Void... params) {
                List<AlbumNew> Albums = new ArrayList<AlbumNew>();
                try {
                    Albums = AudioRouter.queryAlbums();
                } catch (final Exception e) {
                    //切换到主线程回调错误
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(localCallback!=null) localCallback.error(e.getMessage());
                        }
                    });
                }
                return Albums;
            }

            @Override
            public void onPostExecute(List<AlbumNew> albums) {
                super.onPostExecute(albums);
                if(localCallback!=null) {
                    localCallback.finish(albums);
                }
            }
        }
        new QueryAlbumAllTask().execute();
    }


    /**
     * The local class name repeats QueryAlbumAllTask, but each local class is scoped to its own
     * method, so the names do not clash; this task yields singers.
     */
    public static void querySingerList(final LocalCallback<SingerNew> localCallback) {
        class QueryAlbumAllTask extends AsyncTask<Void, Void, List<SingerNew>> {
            @Override
            public List<SingerNew> doInBackground(Void... params) {
                List<SingerNew> singer = new ArrayList<SingerNew>();
                try {
                    singer = AudioRouter.querySingers();
                } catch (final Exception e) {
                    //切换到主线程回调错误
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(localCallback!=null) localCallback.error(e.getMessage());
                        }
                    });
                }
                return singer;
            }

            @Override
            public void onPostExecute(List<SingerNew> singers) {
                super.onPostExecute(singers);
                if(localCallback!=null) {
                    localCallback.finish(singers);
                }
            }
        }
        new QueryAlbumAllTask().execute();
    }


    /**
     * This has the same structure as the singer query but yields folders; the local class name is
     * reused here within its own method scope.
     */
    public static void queryFolderList(final LocalCallback<FolderNew> localCallback) {
        class QueryAlbumAllTask extends AsyncTask<Void, Void, List<FolderNew>> {
            @Override
            public List<FolderNew> doInBackground(Void... params) {
                List<FolderNew> folder = new ArrayList<FolderNew>();
                try {
                    folder = AudioRouter.queryFolders();
                } catch (final Exception e) {
                    //切换到主线程回调错误
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if(localCallback!=null) localCallback.error(e.getMessage());
                        }
                    });
                }
                return folder;
            }

            @Override
            public void onPostExecute(List<FolderNew> folders) {
                super.onPostExecute(folders);
                if(localCallback!=null) {
                    localCallback.finish(folders);
                }
            }
        }
        new QueryAlbumAllTask().execute();
    }

    /**
     * Produces a single MusicFolder rather than a list, and passes whatever AudioRouter returns,
     * null included, to onFinish.
     */
    public static void queryMusicFolder(final LocalMusicCallback<MusicFolder> localMusicCallback) {
        class QueryFolderMusicTask extends AsyncTask<Void, Void, MusicFolder> {
            @Override
            public MusicFolder doInBackground(Void... params) {
                return AudioRouter.queryMusicFolder();
            }

            @Override
            public void onPostExecute(MusicFolder musicFolder) {
                super.onPostExecute(musicFolder);
                if(localMusicCallback!=null) {
                    localMusicCallback.onFinish(musicFolder);
                }
            }
        }
        new QueryFolderMusicTask().execute();
    }

    public static void queryAllInfoFromLoaclMusic(final LocalMusicCallback<AllInfoFromLocalMusicData> localMusicCallback) {
        class QueryMusicAllTask extends AsyncTask<Void, Void, AllInfoFromLocalMusicData> {
            @Override
            public AllInfoFromLocalMusicData doInBackground(Void... params) {
                // The combined result of AudioRouter.queryAllInfo is passed to onFinish exactly as
                // returned.
                return AudioRouter.queryAllInfo();
            }

            @Override
            public void onPostExecute(AllInfoFromLocalMusicData allInfoFromLocalMusicData) {
                if(localMusicCallback!=null) {
                    localMusicCallback.onFinish(allInfoFromLocalMusicData);
                }
            }
        }
        new QueryMusicAllTask().execute();
    }
}
