package app.db.ops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.core.database.BdDbDataModel;
import com.baidu.browser.core.database.Condition;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import d4.WriteCallback;

/**
 * The model database's operations: writes are queued on the database's thread once their callback is set and
 * report the rows they touched; an upsert updates the row with the same key and inserts the one without;
 * a refused row does not stop the rest; an update sums its conditions' rows and reports an empty one as an error; counts and deletes follow the condition.
 */
@RunWith(RobolectricTestRunner.class)
public class DbOperationsTest {

    public static class Song extends BdDbDataModel {
        final String name;
        final Integer plays;

        Song(String name, Integer plays) {
            this.name = name;
            this.plays = plays;
        }

        @Override
        public ContentValues toContentValues() {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("plays", plays);
            return values;
        }
    }

    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final WriteCallback callback = new WriteCallback() {
        @Override public void onStart() { }
        @Override public void onSuccess(int count) { results.add("ok " + count); }
        @Override public void onError(Exception e) { results.add("error"); }
    };

    private String next() throws InterruptedException {
        String result = results.poll(10, TimeUnit.SECONDS);
        assertTrue("no callback", result != null);
        return result;
    }

    private static long count(String selection, String... args) {
        return new QueryOperation().setModelClass(Song.class).setCondition(new Condition(selection, args)).count2();
    }

    @Test
    public void queuedWritesReportTheirRowsAndCountsFollow() throws Exception {
        HostApplication.install();
        Context context = BaseApplication.getAppContext();
        try (SQLiteDatabase db = context.openOrCreateDatabase("models.db", Context.MODE_PRIVATE, null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Song (name TEXT UNIQUE, plays INTEGER NOT NULL)");
            db.execSQL("DELETE FROM Song");
        }

        List<Song> songs = new ArrayList<>();
        songs.add(new Song("a", 1));
        songs.add(new Song("b", null));        // refused: plays may not be empty
        songs.add(new Song("c", 5));
        new InsertOperation(songs).setModelClass(Song.class).setCallback(callback);
        assertEquals("ok 2", next());           // the last insert's row id; the refused row does not stop the rest
        assertEquals(2, count("plays>?", "0"));

        UpsertOperation upsert = new UpsertOperation(Song.class).setKeyColumns(new String[] {"name"});
        List<BdDbDataModel> changes = new ArrayList<>();
        changes.add(new Song("a", 9));
        changes.add(new Song("d", 2));
        upsert.setModels(changes).setCallback(callback);
        assertEquals("ok 1", next());           // only the updated row is counted
        assertEquals(1, count("name=? AND plays=?", "a", "9"));
        assertEquals(3, count("plays>?", "0"));

        ContentValues reset = new ContentValues();
        reset.put("plays", 3);
        new UpdateOperation(Song.class).setValues(reset)
                .setConditions(List.of(new Condition("name=?", "a"), new Condition("name=?", "d"))).setCallback(callback);
        assertEquals("ok 2", next());           // each condition's rows, summed
        assertEquals(2, count("plays=?", "3"));
        new UpdateOperation(Song.class).setValues(new ContentValues()).setCallback(callback);
        assertEquals("error", next());          // nothing to write

        DeleteOperation delete = new DeleteOperation().setModelClass(Song.class).applyCondition(new Condition("plays<?", "4"));
        delete.setCallback(callback);
        assertEquals("ok 2", next());
        assertEquals(1, count("plays>?", "0"));
    }

    /** A single model that cannot be written reports its error and no success after it. */
    @Test
    public void aFailedSingleInsertReportsOnlyItsError() throws Exception {
        emptySongs();
        BdDbDataModel broken = new BdDbDataModel() {
            @Override
            public ContentValues toContentValues() {
                throw new IllegalStateException("no columns");
            }
        };
        new InsertOperation(broken).setModelClass(Song.class).setCallback(callback);
        assertEquals("error", next());
        new DeleteOperation().setModelClass(Song.class).setCallback(callback);
        assertEquals("ok 0", next());           // the next write's result, not a success of the failed insert
    }

    /** A count with an ordering counts every matching row, not the first group's. */
    @Test
    public void aCountWithAnOrderingCountsEveryRow() throws Exception {
        emptySongs();
        new InsertOperation(List.of(new Song("a", 1), new Song("b", 2), new Song("c", 3))).setModelClass(Song.class).setCallback(callback);
        next();
        assertEquals(3, new QueryOperation().setModelClass(Song.class).setOrderBy("name").count2());
        emptySongs();
    }

    /** Empties the table that the operations use (the database that DbManager keeps open). */
    private void emptySongs() throws InterruptedException {
        HostApplication.install();
        try (SQLiteDatabase db = BaseApplication.getAppContext().openOrCreateDatabase("models.db", Context.MODE_PRIVATE, null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Song (name TEXT UNIQUE, plays INTEGER NOT NULL)");
        }
        new DeleteOperation().setModelClass(Song.class).setCallback(callback);
        next();
    }
}
