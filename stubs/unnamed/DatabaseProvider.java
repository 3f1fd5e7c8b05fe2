package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Stand-in for datatransport's SchemaManager: transport contexts and the events pending for them.
public final class DatabaseProvider extends SQLiteOpenHelper {
    public DatabaseProvider(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras BLOB)");
        db.execSQL("CREATE TABLE events (context_id INTEGER NOT NULL REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
    }

    /**
     * This stub ignores upgrades and keeps few columns, whereas datatransport's SchemaManager runs
     * migrations to its fuller schema here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
