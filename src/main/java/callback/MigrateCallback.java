package callback;

import com.baidu.duer.superapp.album.api.FamilyAlbumMigrateInfo;

/** Told when the user taps the migration notice of the family album. */
public interface MigrateCallback {
    void onMigrate(FamilyAlbumMigrateInfo info);
}
