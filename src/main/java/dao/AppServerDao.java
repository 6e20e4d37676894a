package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.baidu.duer.superapp.appserver.data.entity.AppServerInfo;

import java.util.List;

/**
 * Room DAO of the app-server log, which AppServerDatabase and its generated AppServerDatabase_Impl name, with the
 * queries AppServerLogManager runs.
 */
@Dao
public interface AppServerDao {

    @Insert
    void insert(AppServerInfo info);

    @Query("DELETE FROM appserver_info WHERE id IN (:ids)")
    void deleteByIds(List<Long> ids);

    @Query("SELECT * FROM appserver_info")
    List<AppServerInfo> getAll();

    @Query("SELECT * FROM appserver_info WHERE header = :header")
    List<AppServerInfo> getByHeader(String header);
}
